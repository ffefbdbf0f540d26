// Stand-in for the login module's WeChat account binding (a sign-in service, not rebuilt here): no binding service
// exists, so the state always reads 未绑定, and a tap to bind only says that binding is not available.
package duia.duiaapp.login.core.helper;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

public class WxBindHelper {
    private final TextView stateView;

    public WxBindHelper(FragmentManager fragmentManager, TextView stateView) {
        this.stateView = stateView;
    }

    /** Shows the binding state; click is true when the user tapped the row to bind. */
    public void wechatBindStatus(boolean click) {
        stateView.setText("未绑定");
        if (click) {
            Toast.makeText(stateView.getContext(), "微信绑定暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
