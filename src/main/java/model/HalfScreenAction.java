/*
 * The integer from getType identifies the choice: HALF_FREE is 1 and HALF_PAY is 2.
 */
package model;

/**
 * 推荐课程弹窗里用户的选择：免费报名或去购买（COURSE_CONSULT_ACTION）。
 */
public enum HalfScreenAction {
    HALF_FREE(1),
    HALF_PAY(2);

    private final int type;

    HalfScreenAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
