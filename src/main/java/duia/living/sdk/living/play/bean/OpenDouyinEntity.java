/*
 * Payload type inside the BaseModel that LivingRestApi.getDouyinInfo returns.
 */
package duia.living.sdk.living.play.bean;

/**
 * 课程的抖音带货信息：douyinType 大于 0 时直播间显示商品图 douyinPic，显示 douyinShowDuration 秒。
 */
public class OpenDouyinEntity {
    public int douyinType;
    public String douyinPic;
    public int douyinShowDuration;
}
