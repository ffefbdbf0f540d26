/*
 * Plain data for the page request. Gson writes it by field name, so each field name is the JSON
 * key the page reads, and renaming a field changes the address.
 */
package pay.freelogin;

/**
 * 免登录打开wap页面时的请求：页面类型urlType，以及页面需要的订单、项目、班级、试卷等参数。
 * 以JSON放进页面地址。
 */
public class WapLoginFree {

    /**
     * Holds one of WapJumpUtils' URL_TYPE values, "1" to "4"; getWapUrl sets it just before
     * serializing.
     */
    private String urlType;
    /**
     * Filled for page type "4", the order detail page.
     */
    private String orderId;
    /**
     * Because it is an int it is always written, and it is 0 when unset.
     */
    private int appType;
    /**
     * os and series stay 0 unless a caller sets them, and 0 still appears in the JSON.
     */
    private int os;
    private int series;
    /**
     * Stored as text even though jumpToGoodsList takes an int sku id; it is used with page type
     * "1".
     */
    private String sku;
    private String classId;
    /**
     * String fields that are left null are left out of the JSON by Gson's default.
     */
    private String userId;
    private String uid;
    private String contestId;
    private String paperId;
    private String userPaperId;
    private String mockName;
    /**
     * Used with page type "3".
     */
    private String bookId;
    /**
     * The commodity id, used with page type "2".
     */
    private String comId;

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }
}
