/*
 * Process-wide, mutable static flags that go back to -1 whenever the process restarts.
 */
package downstate;

/**
 * 移动网络下是否缓存：-1 用户还没选过，1 允许（allowMobileNetConfig 为记下的设置）。
 */
public class DownNetConfig {

    public static int allowMobileNet = -1;
    public static int allowMobileNetConfig = -1;
}
