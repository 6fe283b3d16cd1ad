/*
 * Shows the current user's interview questions in a list and lets them type and save an answer in
 * a bottom edit panel. onResume asks the view model for the interviews, and the list observer
 * fills the recycler view. An item tap opens the panel with that question, and the save button
 * sends the answer; the save-result observer then posts refresh events, hides the panel and
 * reloads the list. A text watcher keeps typed answers free of spaces and within maxAnswerLength,
 * and a keyboard listener lifts the panel by the keyboard height or resets it. Most methods first
 * ask PatchProxy whether a redirect is supported and, if so, return at once (with the proxy's
 * result where there is a return value) instead of running their own body.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ChatPresenter;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.base.viewmodel.AddInterviewReqBean;
import com.seldato.chatlive.base.viewmodel.GetInterviewsReqBean;
import com.seldato.chatlive.base.viewmodel.UserInterviewsViewModel;
import com.seldato.chatlive.chat.chatcontact.ui.AllInterviewsAdapter;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.InterviewsRefreshEvent;
import com.seldato.chatlive.userinfo.UserInfoMarker;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 添加访谈
 */
public class AllUserInterviewActivity extends ChatBaseActivity implements
        TextWatcher, View.OnClickListener {

    /**
     * Redirect handle passed to each PatchProxy check in this class; each anonymous class below
     * keeps its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only character the answer filter strips; computeCursorOffset compares against it as
     * well.
     */
    private final char spaceChar = ' ';
    private UserInterviewsViewModel viewModel;
    private Context context;
    /**
     * True whenever the edit field holds at least one character, recomputed after each edit.
     */
    private boolean hasAnswer;
    /**
     * Answer length limit, set to 20 in applyImmerse; used both for truncation and for the count
     * label.
     */
    private int maxAnswerLength;
    private RecyclerView interviewRecyclerView;
    private AllInterviewsAdapter interviewsAdapter;
    private RelativeLayout rootView;
    /**
     * Holds the last filtered answer: the field text with spaces removed and cut to
     * maxAnswerLength. afterTextChanged compares the field against it to tell its own setText
     * apart from user input.
     */
    private StringBuilder answerBuffer = new StringBuilder();
    /**
     * Characters added minus characters replaced in the latest change. Positive means the text
     * grew; zero or negative means a deletion or same-length replacement, which afterTextChanged
     * leaves unfiltered.
     */
    private int lastTextDelta;

    /**
     * True while the answer panel is visible; onKeyDown reads it so the back key closes the panel
     * before anything else.
     */
    private boolean editPanelShown;
    private TextView questionTitleView;
    private EditText answerEdit;
    private RelativeLayout editRootContainer;
    private RelativeLayout editContainer;
    private TextView answerCountView;
    private TextView saveButton;
    /**
     * Question last tapped in the list; its interview_id is sent with the answer on save, and save
     * does nothing while it is null.
     */
    private GetInterviewsReqBean.InterviewItemInfo selectedInterview;

    /**
     * Created in applyImmerse with keyboardListener and released in onDestroy if it exists.
     */
    private ChatPresenter keyboardHelper;
    /**
     * Moves the edit panel with the soft keyboard. When the keyboard shows, the panel's bottom
     * margin becomes the keyboard height; when it hides, the panel is reset, which also clears the
     * answer text.
     */
    private ChatPresenter.KeyboardHeightListener keyboardListener = new ChatPresenter.KeyboardHeightListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onKeyboardStateChanged(boolean on, int keyboardHeight) {
            if (PatchProxy
                    .proxy(
                            new Object[] { new Boolean(on), new Integer(keyboardHeight) },
                            this,
                            changeQuickRedirect,
                            false,
                            8685,
                            new Class[] { Boolean.class,
                                    Integer.class }, Void.class).isSupported) {
                return;
            }
            if (on) {
                setEditBottomMargin(keyboardHeight);
            } else {
                resetEditContainer();
            }
        }
    };

    /**
     * Launches this activity from any context; no extras are passed, so the screen loads its own
     * data on resume.
     */
    public static void start(Context context) {
        if (PatchProxy
                .proxy(new Object[] { context }, null, changeQuickRedirect,
                        true, 8700, new Class[] { Context.class }, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AllUserInterviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds the title bar, question label, answer field, counter and save button, and makes both
     * panel containers clickable. The answer field gets this activity as its text watcher, so
     * every edit goes through onTextChanged and then afterTextChanged.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                false, 8701, new Class[] {}, Void.class).isSupported) {
            return;
        }
        initTitleBar();

        questionTitleView = (TextView) findViewById(R.id.question_title);
        answerEdit = (EditText) findViewById(R.id.edit_answer);
        answerEdit.addTextChangedListener(this);
        answerCountView = (TextView) findViewById(R.id.num);
        saveButton = (TextView) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(com.quavatro.ingkee.common.R.id.root_view);

        editRootContainer = (RelativeLayout) findViewById(R.id.edit_root_container);
        // A tap on the outer container closes the panel through onClick. The inner container also
        // gets this listener, so taps inside it are consumed without matching any onClick branch.
        editRootContainer.setOnClickListener(this);
        editContainer = (RelativeLayout) findViewById(R.id.edit_container);
        editContainer.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy
                .proxy(new Object[] { savedInstanceState }, this,
                        changeQuickRedirect, false, 8702, new Class[] { Bundle.class }, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration is checked first so a repeated call does not register this activity a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters from EventBus, posts a UserInfoMarker event, and releases the keyboard helper
     * only if applyImmerse created it.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8703, new Class[] {}, Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EventBus.getDefault().post(new UserInfoMarker());

        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    /**
     * Example: typing one letter gives count 1 and before 0, so the delta is 1. Deleting one
     * letter gives -1. Pasting 3 characters over a 3-character selection gives 0.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // 确定此次变化是否是删除的结果
        lastTextDelta = count - before;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * Filters only edits that grew the text and differ from the last filtered value; deletions
     * pass through untouched. In every case it then recounts the field, switches the save button
     * between its empty and non-empty backgrounds, and shows the count as length/maxAnswerLength.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy
                .proxy(new Object[] { s }, this, changeQuickRedirect, false,
                        8717, new Class[] { Editable.class }, Void.class).isSupported) {
            return;
        }
        // The equality check stops the nested callback that the setText below triggers: by then
        // the field equals answerBuffer, so nothing is rebuilt again.
        if (lastTextDelta > 0 && !TextUtils.equals(s, answerBuffer.toString())) {
            answerBuffer.delete(0, answerBuffer.length());
            // The cursor position is read before setText, which would move it.
            int startSelection = answerEdit.getSelectionStart();
            int len = s.length();
            for (int i = 0; i < len; i++) {
                char ch = s.charAt(i);
                if (ch != spaceChar) {
                    answerBuffer.append(ch);
                }
            }
            // 超出最大长度时截断
            if (answerBuffer.length() > maxAnswerLength) {
                answerBuffer.delete(maxAnswerLength, answerBuffer.length());
            }
            // Example with limit 20: typing a space after "ab" gives s "ab " and cursor 3. The
            // buffer becomes "ab", no position before the cursor differs, so the offset is 0 and
            // the cursor is clamped to min(3, 2) = 2.
            int sp = computeCursorOffset(s, startSelection);
            answerEdit.setText(answerBuffer.toString());
            // Clamping keeps the selection inside the filtered text, which may be shorter than
            // what was typed.
            answerEdit.setSelection(Math.min(startSelection + sp,
                    answerBuffer.length()));
        }
        // Counts the field as it now stands, so after filtering this is the filtered length.
        int num = answerEdit.getText().toString().length();
        if (num == 0) {
            hasAnswer = false;
        } else {
            hasAnswer = true;
        }
        saveButton.setBackgroundResource(num == 0 ?
                R.drawable.shape_80ff506d_unfull_radio_16
                : R.drawable.shape_ff506d_full_radius_16);
        Log.e("jdoe", "num = " + num);
        answerCountView.setText(num + "/" + maxAnswerLength);
    }

    /**
     * Compares the raw edit text with the filtered buffer position by position, over the shorter
     * length and only before the cursor, and returns how far the cursor must shift. Example: s "a
     * b" with cursor 3 and buffer "ab": index 0 matches, index 1 holds a space against 'b', so the
     * result is -1 and the cursor lands at 2, after the 'b'.
     */
    private int computeCursorOffset(Editable editable, int cursorPos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                editable, new Integer(cursorPos) }, this, changeQuickRedirect,
                false, 8718, new Class[] { Editable.class, Integer.class },
                Integer.class);
        // When the proxy handles the call, its result replaces the computed offset.
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        int sp = 0;
        int lenEdit = editable.length();
        int lenSrc = answerBuffer.length();
        int len = lenSrc > lenEdit ? lenEdit : lenSrc;
        for (int i = 0; i < len && i <= cursorPos - 1; i++) {
            char chEdit = editable.charAt(i);
            char chSrc = answerBuffer.charAt(i);

            if (chEdit == spaceChar && chSrc != spaceChar) {
                sp--; // Editable中有一个多余的空格
            } else if (chEdit != spaceChar && chSrc == spaceChar) {
                sp++; // Editable中原有的一个空格被删除了
            }
        }
        return sp;
    }

    /**
     * Sets up the non-view state: the context field, the view model, the 20-character limit, both
     * observers and the keyboard helper. loadInterviews and the observers read the context and
     * viewModel set here, and afterTextChanged reads maxAnswerLength.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8704, new Class[] {}, Void.class).isSupported) {
            return;
        }
        context = this;
        // The view model is scoped to this activity, so loadInterviews and both observers work on
        // the same instance.
        viewModel = ViewModelProviders.of(((FragmentActivity) context)).get(
                UserInterviewsViewModel.class);
        maxAnswerLength = 20;

        initState();
        observeData();

        keyboardHelper = new ChatPresenter(this, keyboardListener);
    }

    /**
     * Reloads the list every time the activity returns to the foreground, not only on first start.
     */
    @Override
    public void onResume() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8705, new Class[] {}, Void.class).isSupported) {
            return;
        }
        super.onResume();

        loadInterviews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alluserinterview;
    }

    /**
     * Requests the current user's interviews through the view model. The result comes back through
     * the observer set in observeInterviews, not as a return value. viewModel is fetched again if
     * still null, which needs context to be set already.
     */
    private void loadInterviews() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8706, new Class[] {}, Void.class).isSupported) {
            return;
        }
        if (null == viewModel) {
            viewModel = ViewModelProviders.of(((FragmentActivity) context))
                    .get(UserInterviewsViewModel.class);
        }
        viewModel.getInterviews(context, LoginManager.getInstance().getUid(), 2);
    }

    private void initState() {

    }

    /**
     * Attaches both observers; called once, from applyImmerse.
     */
    private void observeData() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8707, new Class[] {}, Void.class).isSupported) {
            return;
        }
        observeAnswerSaved();
        observeInterviews();
    }

    /**
     * Adds a right-side icon button that finishes the activity when tapped, and a bold centered
     * title text.
     */
    private void initTitleBar() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8708, new Class[] {}, Void.class).isSupported) {
            return;
        }

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13)
                .getView()
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy
                                .proxy(new Object[] { v }, this,
                                        changeQuickRedirect, false, 8524, new Class[] { View.class }, Void.class).isSupported) {
                            return;
                        }
                        finish();
                    }
                });

        titleBar.addCenterText("小编专访").setBold().setTextSize(18)
                .setTextColor(R.color.inke_color_100);
    }

    /**
     * When a save result arrives, posts InterviewsRefreshEvent and UserInfoMarker, closes the
     * panel and reloads the list so the saved answer shows. The result object itself is not read.
     */
    private void observeAnswerSaved() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8709, new Class[] {}, Void.class).isSupported) {
            return;
        }
        viewModel.addInterviewResult.observeKeyed(((FragmentActivity) context), this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(@Nullable Object data) {
                onAddInterviewResult((AddInterviewReqBean) data);
            }
            public void onAddInterviewResult(@Nullable AddInterviewReqBean result) {
                if (PatchProxy
                        .proxy(
                                new Object[] { result },
                                this,
                                changeQuickRedirect,
                                false,
                                8498,
                                new Class[] { AddInterviewReqBean.class },
                                Void.class).isSupported) {
                    return;
                }
                EventBus.getDefault().post(new InterviewsRefreshEvent());
                EventBus.getDefault().post(new UserInfoMarker());

                hideEditPanel();
                loadInterviews();
            }
        }, false);
    }

    /**
     * Hides the keyboard and the outer container and clears the panel flag; the null check lets
     * this run even before initViews has bound the container.
     */
    private void hideEditPanel() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8710, new Class[] {}, Void.class).isSupported) {
            return;
        }
        hideKeyboard();
        if (null != editRootContainer) {
            editRootContainer.setVisibility(View.INVISIBLE);
        }
        editPanelShown = false;
    }

    /**
     * Shows the returned list only when it has at least one item. An empty list leaves whatever
     * the recycler view already shows.
     */
    private void observeInterviews() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8711, new Class[] {}, Void.class).isSupported) {
            return;
        }
        viewModel.getInterviewsResult.observeKeyed(((FragmentActivity) context), this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(@Nullable Object data) {
                onGetInterviewsResult((GetInterviewsReqBean) data);
            }
            public void onGetInterviewsResult(@Nullable GetInterviewsReqBean result) {
                if (PatchProxy
                        .proxy(
                                new Object[] { result },
                                this,
                                changeQuickRedirect,
                                false,
                                8533,
                                new Class[] { GetInterviewsReqBean.class },
                                Void.class).isSupported) {
                    return;
                }
                if (result.data.list != null && result.data.list.size() > 0) {
                    showInterviews(result.data.list);
                }
            }
        }, false);
    }

    /**
     * Each call builds a new vertical layout manager and adapter for the recycler view, so every
     * reload replaces the whole list. It also wires item taps to selectInterview.
     */
    private void showInterviews(ArrayList<GetInterviewsReqBean.InterviewItemInfo> interviews) {
        if (PatchProxy
                .proxy(new Object[] { interviews }, this, changeQuickRedirect,
                        false, 8712, new Class[] { ArrayList.class }, Void.class).isSupported) {
            return;
        }
        // Repeats the non-empty check made by the observer, so a null or empty list does nothing
        // here either.
        if (interviews != null && interviews.size() > 0) {
            interviewRecyclerView = (RecyclerView) findViewById(R.id.noaddinterviews_recycleview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    context);
            layoutManager
                    .setOrientation(LinearLayoutManager.VERTICAL);
            interviewRecyclerView
                    .setLayoutManager(layoutManager);
            interviewsAdapter = new AllInterviewsAdapter(context);
            interviewRecyclerView.setAdapter(interviewsAdapter);
            interviewsAdapter.setInterviews(interviews);
            interviewsAdapter
                    .setOnItemClickListener(new AllInterviewsAdapter.ItemClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onItemClick(
                                int position,
                                GetInterviewsReqBean.InterviewItemInfo item) {
                            if (PatchProxy
                                    .proxy(
                                            new Object[] {
                                                    new Integer(position),
                                                    item },
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            8500,
                                            new Class[] {
                                                    Integer.class,
                                                    GetInterviewsReqBean.InterviewItemInfo.class },
                                            Void.class).isSupported) {
                                return;
                            }
                            selectInterview(item);
                        }
                    });
        }
    }

    /**
     * Opens the panel for the tapped question. It remembers the question for save, shows its
     * description as the title and fills in any stored answer. It then sets the save button's look
     * from whether that stored answer is empty and refreshes the counter.
     */
    private void selectInterview(
            GetInterviewsReqBean.InterviewItemInfo item) {
        if (PatchProxy
                .proxy(new Object[] { item }, this, changeQuickRedirect,
                        false, 8713, new Class[] { GetInterviewsReqBean.InterviewItemInfo.class }, Void.class).isSupported) {
            return;
        }
        editPanelShown = true;

        this.selectedInterview = item;
        editRootContainer.setVisibility(View.VISIBLE);
        questionTitleView.setText(item.desc);
        fillAnswer(item);

        saveButton.setBackgroundResource(TextUtils.isEmpty(item.answer) ?
                R.drawable.shape_80ff506d_unfull_radio_16
                : R.drawable.shape_ff506d_full_radius_16);
        // The counter is taken from the field, which can differ from item.answer once the filter
        // has run on it.
        answerCountView.setText(answerEdit.getText().toString().length() + "/" + maxAnswerLength);
    }

    /**
     * Puts a non-empty stored answer in the field with the cursor at its end; an empty one leaves
     * the field's current text in place. That setText passes through afterTextChanged, so an
     * answer that grows the field is filtered there too. It then focuses the field and opens the
     * keyboard.
     */
    private void fillAnswer(GetInterviewsReqBean.InterviewItemInfo item) {
        if (PatchProxy
                .proxy(new Object[] { item }, this, changeQuickRedirect,
                        false, 8714, new Class[] { GetInterviewsReqBean.InterviewItemInfo.class }, Void.class).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(item.answer)) {
            answerEdit.setText(item.answer);
            answerEdit.setSelection(item.answer.length());
        }
        answerEdit.setFocusable(true);
        answerEdit.requestFocus();
        // Showing the keyboard is posted to the field's queue, so it runs after this call returns,
        // once the focus request and the panel's visibility change have been handled.
        answerEdit.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy
                        .proxy(new Object[] {}, this, changeQuickRedirect,
                                false, 8534, new Class[] {}, Void.class).isSupported) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) answerEdit.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(answerEdit, 0);
            }
        });
    }

    /**
     * Replaces the panel's layout params with a fresh full-width, 146dp-high set aligned to the
     * parent bottom, which drops any keyboard margin. It also clears the answer field.
     */
    private void resetEditContainer() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8715, new Class[] {}, Void.class).isSupported) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 146f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editContainer.setLayoutParams(layoutParams);

        answerEdit.setText("");
    }

    /**
     * Changes only the bottom margin of the existing params, so the panel sits above a keyboard of
     * that height; setMargins takes the value as pixels.
     */
    private void setEditBottomMargin(int bottomMargin) {
        if (PatchProxy
                .proxy(new Object[] { new Integer(bottomMargin) }, this,
                        changeQuickRedirect, false, 8716, new Class[] { Integer.class }, Void.class).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) editContainer.getLayoutParams();
        param.setMargins(0, 0, 0, bottomMargin);
        editContainer.setLayoutParams(param);
    }

    /**
     * A back press while the panel is shown only hides the panel and consumes the key; the
     * keyboard is not hidden here. Any other key, or back with the panel closed, goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                new Integer(keyCode), event }, this, changeQuickRedirect,
                false, 8719, new Class[] { Integer.class, KeyEvent.class },
                Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
            if (editPanelShown) {
                editPanelShown = false;
                editRootContainer.setVisibility(View.INVISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the save button and the outer panel container. Any other view, such as the inner
     * container, falls through without action.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy
                .proxy(new Object[] { v }, this, changeQuickRedirect, false,
                        8720, new Class[] { View.class }, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_save) {
            // 保存按钮点击
            String answer = answerEdit.getText().toString();
            // An empty answer is never sent.
            if (TextUtils.isEmpty(answer)) {
                return;
            }
            if (selectedInterview != null) {

                // The save is asynchronous: the panel closes and the list reloads only when
                // observeAnswerSaved receives the result.
                viewModel.addInterview(context, selectedInterview.interview_id, answerEdit.getText().toString());
            }

        } else if (id == R.id.edit_root_container) {
            hideEditPanel();
        }
    }

    /**
     * Uses the root view's window token. HIDE_NOT_ALWAYS hides the keyboard unless it was opened
     * with SHOW_FORCED.
     */
    private void hideKeyboard() {
        if (PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        8721, new Class[] {}, Void.class).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    Handler handler = new Handler();
}
