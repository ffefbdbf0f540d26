/*
 * Nests a single-method listener that passes only the clicked row's position.
 */
package app.qbank.home

/**
 * 题库首页的弹出列表（科目、考试城市）回报点中的一行。
 */
interface HomeContract {

    interface OnItemClickListener2 {
        fun onClick(position: Int)
    }
}
