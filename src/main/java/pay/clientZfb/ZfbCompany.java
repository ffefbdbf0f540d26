package pay.clientZfb;

/**
 * The Alipay merchant that PayCreater.PayBuilder.setCompany() names for the host app; nothing reads more of it.
 */
public class ZfbCompany {
}
