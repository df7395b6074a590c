/*
 * Draws index letters evenly down its height and maps a touch to the letter under the finger, then
 * scrolls a LinearLayoutManager to the first source item whose tag equals that letter.
 * setmSourceDatas runs the nested helper over the list to set each item's pinyin and tag. In
 * real-index mode it also replaces the letters with the distinct tags in list order. Drawing,
 * touch mapping and the jump all read the same letter list, so they use the same row count.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aldemex.zxj.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Side bar of index letters. Touching a letter shows it in the pressed text view and scrolls the
 * list to the first item of that letter, after the header rows. With setNeedRealIndex(true) only
 * the letters present in the data are shown, otherwise A-Z and #.
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int PRESSED_BACKGROUND = 0x39000000;

    /**
     * Starts as the fixed A-Z and # set; setNeedRealIndex and setmSourceDatas replace its contents
     * in place.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public IIndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Turning real index on leaves the bar empty until setmSourceDatas refills it, so call
        // this before setting the data; turning it off restores the fixed set.
        mIndexDatas.clear();
        if (!needRealIndex) {
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Rows before the data in the adapter; a jump lands on data position plus this count.
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * Takes the list that the RecyclerView shows, already sorted; fills the index tags and, with
     * real index on, rebuilds the letters from it.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // convert sets pinyin from the target first, because fillInexTag reads the tag from that
        // pinyin.
        mDataHelper.convert(sourceDatas).fillInexTag(sourceDatas);
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            // Letters are added in list order, so the data must already be sorted for the bar to
            // read A to Z.
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no letters gap() would divide by a size of zero.
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float gap = gap();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Each letter sits in the middle of its own slot; subtracting (ascent + descent) / 2,
            // with ascent negative, centres the glyphs on that line.
            float centerY = getPaddingTop() + gap * i + gap / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    private float gap() {
        // Height of one letter slot: 540 px of padded height over 27 letters gives 20 px.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(PRESSED_BACKGROUND);
                if (!mIndexDatas.isEmpty()) {
                    // With top padding 5 and gap 20, y 95 gives (95 - 5) / 20 = 4, the fifth
                    // letter; the clamp keeps drags above or below the bar on the first or last
                    // letter.
                    int index = (int) ((event.getY() - getPaddingTop()) / gap());
                    index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                    onIndexPressed(mIndexDatas.get(index));
                }
                break;
            default:
                // Up, cancel and every other action clear the highlight and hide the pressed
                // letter.
                setBackgroundColor(0);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        // Returning true claims the gesture, so the move and up events keep coming here.
        return true;
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // A letter that no item has leaves the list where it is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Adding the header count turns a data position into an adapter position; offset 0
                // puts the item at the top.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }

    /**
     * Items that need pinyin take their target as key (no pinyin library here, so Chinese text
     * stays as it is and gets "#"); the others keep the pinyin and tag they were given.
     */
    private static class IndexBarDataHelperImpl implements IIndexBarDataHelper {

        @Override
        public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (bean.isNeedToPinyin() && bean.getTarget() != null) {
                    // A target of "bob" gets pinyin "BOB" here and tag "B" in fillInexTag.
                    bean.setBaseIndexPinyin(bean.getTarget().toUpperCase());
                }
            }
            return this;
        }

        @Override
        public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
            // Tags and pinyin are filled first, so every item carries what the comparator reads.
            convert(sourceDatas);
            fillInexTag(sourceDatas);
            Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    // "#" goes after the letters; then the tag, and within a tag the pinyin.
                    boolean aSharp = "#".equals(a.getBaseIndexTag());
                    boolean bSharp = "#".equals(b.getBaseIndexTag());
                    if (aSharp != bSharp) {
                        return aSharp ? 1 : -1;
                    }
                    // String.valueOf turns a null tag or pinyin into "null", so a missing value is
                    // compared as that text instead of throwing.
                    int byTag = String.valueOf(a.getBaseIndexTag()).compareTo(String.valueOf(b.getBaseIndexTag()));
                    return byTag != 0 ? byTag : String.valueOf(a.getBaseIndexPinyin()).compareTo(String.valueOf(b.getBaseIndexPinyin()));
                }
            });
            return this;
        }

        @Override
        public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceDatas) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (bean.isNeedToPinyin()) {
                    String pinyin = bean.getBaseIndexPinyin();
                    // A null or empty pinyin gives "", which fails the letter test below.
                    String first = pinyin == null || pinyin.isEmpty() ? "" : pinyin.substring(0, 1);
                    // Only a single capital A-Z becomes the tag; digits, lowercase, symbols and
                    // Chinese characters get #.
                    bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
                }
            }
            return this;
        }

        @Override
        public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> indexDataList, List<String> indexBarList) {
            for (BaseIndexPinyinBean bean : indexDataList) {
                String tag = bean.getBaseIndexTag();
                // Each tag is added once, at its first appearance; null tags are left out.
                if (tag != null && !indexBarList.contains(tag)) {
                    indexBarList.add(tag);
                }
            }
            return this;
        }
    }
}
