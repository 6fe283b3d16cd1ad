/*
 * Shows a question and a vertical list of tappable answers inside a chat bubble. The constructor
 * reads an alignment attribute and inflates layout_ture_words into this LinearLayout. initViews
 * then picks the bubble background and the answer container's gravity for that side. setData sets
 * the question text and rebuilds the answer rows on every call. Tapping a row posts a
 * TextCodeEvent on the default EventBus with the answer text and the question's ask_num, except
 * when alignment is 1.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatTrueWordsContent;
import com.seldato.chatlive.chat.event.TextCodeEvent;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import de.greenrobot.event.EventBus;

public class TrueWordsView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IMChatTrueWordsContent content;
    private int maxWidth;
    private int alignment;
    private TextView questionText;

    LinearLayout answerContainer;

    public TrueWordsView(Context context) {
        this(context, null);
    }

    public TrueWordsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrueWordsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TrueWordsView);
        // 0 selects the left-hand background and left gravity, and 1 the right-hand ones. Any
        // other value keeps what the layout defines.
        alignment = array.getInt(0, 0);
        array.recycle();

        // With attachToRoot set to true, the inflated views are added straight into this
        // LinearLayout, where initViews finds them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ture_words, this, true);
        setOrientation(VERTICAL);

        // Screen width less 62 dp on each side. On a 1080 px screen at 3x density, that is 1080 -
        // 186 * 2 = 708 px.
        maxWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 62) * 2;

        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10598, new Class[0], Void.class).isSupported) {
            return;
        }
        questionText = findViewById(R.id.message_text);
        answerContainer = findViewById(R.id.container);

        // The cast requires the container's parent in the layout to be a FrameLayout. The params
        // are changed in place and then set back so that the new gravity takes effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) answerContainer.getLayoutParams();
        switch (alignment) {
            case 0:
                setBackgroundResource(R.drawable.bg_chat_true_word_left);
                layoutParams.gravity = Gravity.LEFT;
                break;
            case 1:
                layoutParams.gravity = Gravity.RIGHT;
                setBackgroundResource(R.drawable.bg_chat_true_word_right);
                break;
            default:
                break;
        }
        answerContainer.setLayoutParams(layoutParams);
    }

    public void setData(IMChatTrueWordsContent trueWords) {
        if (PatchProxy.proxy(new Object[]{trueWords}, this, changeQuickRedirect, false, 10599, new Class[]{IMChatTrueWordsContent.class}, Void.class).isSupported) {
            return;
        }
        this.content = trueWords;
        // trueWords must not be null, since it is dereferenced at once. A null or empty answer
        // list leaves the container empty after removeAllViews.
        final List<String> answer = content.answer;

        questionText.setText(content.ask);

        // Rows from an earlier call are removed first, so rebinding the same view never stacks
        // answers.
        answerContainer.removeAllViews();

        if (!CollectionUtils.isEmpty(answer)) {
            for (int i = 0; i < answer.size(); i++) {
                // 添加答案项
                final String answerText = answer.get(i);

                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textParam.bottomMargin = DensityUtils.dp2px(getContext(), 5);

                TextView textView = new TextView(getContext());
                textView.setLayoutParams(textParam);
                textView.setText(answerText);
                textView.setTextColor(Color.parseColor("#ff355cfe"));
                textView.setTextSize(16);

                // Each row gets its own drawable with its intrinsic size as bounds, because
                // setCompoundDrawables draws with whatever bounds the drawable already has.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_right);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                textView.setGravity(Gravity.CENTER);

                answerContainer.addView(textView);
                textView.setPadding(DensityUtils.dp2px(getContext(), 9), DensityUtils.dp2px(getContext(), 9), DensityUtils.dp2px(getContext(), 9), 0);

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11115, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        // Taps on right-aligned bubbles do nothing; every other alignment posts
                        // the chosen answer.
                        if (alignment == 1)
                            return;

                        TextCodeEvent event = new TextCodeEvent();
                        event.text = answerText;
                        // The listener captures the trueWords parameter, so the code sent is the
                        // one from the data this row was built from.
                        event.code = trueWords.ask_num;
                        EventBus.getDefault().post(event);
                    }
                });

                // 添加分割线
                if (i < answer.size() - 1) {
                    // A 0.5 dp grey divider goes between rows but not after the last one, so three
                    // answers give five children: row, line, row, line, row.
                    LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.5f));
                    View line = new View(getContext());
                    line.setLayoutParams(lineParam);
                    line.setBackgroundColor(Color.parseColor("#DDDDDD"));

                    line.setLayoutParams(lineParam);
                    answerContainer.addView(line);
                }
            }
        }
    }
}
