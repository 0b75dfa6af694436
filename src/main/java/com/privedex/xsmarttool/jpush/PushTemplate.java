/*
 * Builds the request body for one push as an ordered map: the push type's name, a copy of the
 * target aliases, the extra payload, and a title and content only for NoticAndExtra.
 */
package com.privedex.xsmarttool.jpush;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 推送消息模板
 */
public class PushTemplate {

    public enum PushType {
        /** 只发透传数据 */
        OnlyExtra,
        /** 通知栏消息加透传数据 */
        NoticAndExtra
    }

    public static Map<String, Object> getTemplate(PushType pushType, Collection<String> aliasList, String title, String content, String extra) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("push_type", pushType.name());
        map.put("alias", new ArrayList<>(aliasList));
        // OnlyExtra leaves title and content out entirely, so its JSON has no such keys rather
        // than null values.
        if (pushType == PushType.NoticAndExtra) {
            map.put("title", title);
            map.put("content", content);
        }
        map.put("extra", extra);
        return map;
    }
}
