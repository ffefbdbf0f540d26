/*
 * Pulls the names out of full-width brackets in chat text with one precompiled pattern.
 */
package duia.living.sdk.living.chat.kit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字的解析：【名称】为表情或礼物。
 */
public class ChatKitTools {

    /**
     * A name may not contain either bracket. "【a【b】" yields only "b", and an empty pair "【】"
     * matches nothing.
     */
    private static final Pattern EXPRESSION = Pattern.compile("【([^【】]+)】");

    /** 自己发出的文字里的表情/礼物名称，按出现的顺序 */
    public static List<String> parseByMe(String text) {
        List<String> names = new ArrayList<>();
        if (text == null) return names;
        Matcher matcher = EXPRESSION.matcher(text);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }
}
