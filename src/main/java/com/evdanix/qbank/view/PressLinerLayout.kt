/*
 * Turns touches on a LinearLayout into pressed and released callbacks. A touch-down posts a shared
 * Runnable that marks the view pressed after the platform tap timeout. Lifting the finger, a
 * cancel, or moving beyond the bounds plus the touch slop removes that pending Runnable and
 * reports release. onTouchEvent, the Runnable and setPress share pressState and the listener, so
 * setPressListener must run before the first touch.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout

class PressLinerLayout : LinearLayout{
    var viewCache = mutableMapOf<Int, View>()
    //移动时允许超出边界的容差，扩展点击范围
    private var touchSlop = 0
    var pressState=false
    /**
     * One instance is reused so removeCallbacks can find and drop the exact Runnable that
     * ACTION_DOWN posted.
     */
    private var pressRunnable = PressRunnable()
    /**
     * Because it is lateinit, setPress throws UninitializedPropertyAccessException if it runs
     * before setPressListener assigns this.
     */
    lateinit var onPressListenter:(Boolean) -> Unit
    /**
     * Tests view-local coordinates against a box grown by slop on every side; with width 100 and
     * slop 8, x passes from -8 up to but not including 108.
     */
    fun isWithinBounds(localX: Float, localY: Float, slop: Float): Boolean {
        return when{
           localX >= -slop && localY >= -slop && localX < right - left + slop &&
                    localY < bottom - top + slop->true
            else ->false
        }
    }
    inner class PressRunnable : Runnable {
        override fun run() {
            Log.e("presss_ACTION","setPress(true)")
            setPress(true)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        when(event?.action){
            MotionEvent.ACTION_DOWN->{
                Log.e("presss_ACTION_DOWN","x=="+event?.x+"  y=="+event?.y)
                //按下后延迟 tapTimeout 进入按压状态
                postDelayed(pressRunnable,  ViewConfiguration.getTapTimeout().toLong()) }// 延迟执行
            MotionEvent.ACTION_MOVE->{ //点击后移动手指，屏障御用长按功能
                Log.e("presss_ACTION_MOVE","x=="+x+"  y=="+y)
                if (touchSlop == 0) {
                   touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                }
               // event.x and event.y are the finger's position relative to this view, so this check
               // follows the finger.
               val boolean=isWithinBounds(event!!.x, event.y, touchSlop.toFloat())
               if(!boolean){
                   Log.e("presss_ACTION_MOVE","removeCallbacks")
                   removeCallbacks(pressRunnable)
                   setPress(false)
               }
            }
            // Reports release even if the delayed press never fired, so the listener may get false
            // without an earlier true.
            MotionEvent.ACTION_UP ->{
                Log.e("presss_ACTION_UP","removeCallbacks")
                removeCallbacks(pressRunnable) // 如果手指抬起时计时还没到，将回调从队列中移除，保证不会执行 Runnable
                Log.e("presss_ACTION_U","setPress(false)")
                setPress(false)
            }
            // Unlike ACTION_UP, release is reported here only when the view had actually been
            // marked pressed.
            MotionEvent.ACTION_CANCEL->{
                Log.e("presss_ACTION_CANCEL","setPress(false)")
                removeCallbacks(pressRunnable)
                if(pressState){
                    setPress(false)
                }

            }
        }
        return super.onTouchEvent(event)
    }

    fun setPress(d:Boolean){
        pressState=d
        onPressListenter.invoke(d)
    }
    fun setPressListener( lis:(Boolean) -> Unit){
        onPressListenter=lis
    }
}
