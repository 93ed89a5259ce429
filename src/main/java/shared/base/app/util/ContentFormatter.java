/*
 * Copies content into a spannable builder and, when topicColor is set, colours every exact #name#
 * occurrence of each given topic. When links is set, it then runs Linkify for web URLs and makes
 * the target view's links clickable only if at least one was found.
 */
package shared.base.app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.cyrofen.base.entity.pai.TopicEntity;
import com.cyrofen.skinlibrary.helper.ConfigHelper;

import java.util.List;

/** Renders a post's text: its #topics# in the main colour and its web links tappable. */
public final class ContentFormatter {

    private ContentFormatter() {
    }

    public static CharSequence format(Context context, TextView target, String content, String rawContent, boolean links,
                                      List<TopicEntity.DataEntity> topics, int from, int authorUid, boolean topicColor) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        if (topics != null && topicColor) {
            for (TopicEntity.DataEntity topic : topics) {
                String tag = "#" + topic.getName() + "#";
                // The search resumes after each match, so in "#a##a#" topic a is coloured at 0 and
                // 3, and no match is coloured twice.
                for (int i = content.indexOf(tag); i >= 0; i = content.indexOf(tag, i + tag.length())) {
                    text.setSpan(new ForegroundColorSpan(ConfigHelper.getColorMainInt(context)), i, i + tag.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (links && Linkify.addLinks(text, Linkify.WEB_URLS)) {
            // Without this movement method the URL spans would show but not react to taps.
            target.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return text;
    }
}
