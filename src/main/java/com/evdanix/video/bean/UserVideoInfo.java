package com.evdanix.video.bean;

/**
 * 打开视频（缓存）时交给视频模块的用户设置：用户（未登录为-1）、项目、会员、回传的广播，及要去掉的入口。
 */
public class UserVideoInfo {

    private int userId;
    private int skuId;
    private String broadCastAction;
    private boolean vipUser;
    private boolean loginOfDownload;
    private boolean allowDownload;
    private boolean showChapterName;
    private boolean deleteBaoban;
    private boolean deleteShare;
    private boolean deleteXiaoNeng;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public void setIsAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }
}
