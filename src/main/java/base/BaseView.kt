package base

/** A screen that a [BasePresenter] attaches to. */
interface BaseView
