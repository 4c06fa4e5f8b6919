// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX is not served as jars): a plain ViewGroup that creates and binds one
// ViewHolder per adapter item (no view recycling window: every item is a child), lays them all out in the rows/columns its
// LayoutManager describes, and scrolls by shifting them, telling its OnScrollListeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private OnScrollListener scrollListener;
    private final Recycler recycler = new Recycler();
    private final State state = new State();
    private final Rect tmpRect = new Rect();

    private boolean structureDirty = true;
    /** Changed positions with their payloads; a null list asks for a full rebind. */
    private final Map<Integer, List<Object>> changes = new LinkedHashMap<>();
    private int offset;
    private int contentMain;
    private int pendingPosition = NO_POSITION;
    private int pendingOffset;
    private int lastFirst = -2, lastLast = -2;
    private boolean inPass;

    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            structureChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int p = positionStart; p < positionStart + itemCount; p++) {
                if (payload == null) {
                    changes.put(p, null);
                } else if (!changes.containsKey(p)) {
                    changes.put(p, new ArrayList<>(Collections.singletonList(payload)));
                } else if (changes.get(p) != null) {
                    changes.get(p).add(payload);
                }
            }
            relayout();
        }

        // An insertion rebuilds and rebinds every child without animation, where AndroidX by
        // default binds only what it lays out and animates the new item in with
        // DefaultItemAnimator.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            structureChanged();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- adapter, layout manager, listeners ----

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
            for (ViewHolder holder : holders) {
                recycle(holder);
            }
        }
        holders.clear();
        removeAllViews();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        offset = 0;
        structureChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * A LayoutManager still set on another RecyclerView is taken over silently here, where
     * AndroidX throws IllegalArgumentException.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        if (layout != null) {
            layout.recyclerView = null;
        }
        layout = layoutManager;
        if (layout != null) {
            layout.recyclerView = this;
            if (isAttachedToWindow()) {
                layout.onAttachedToWindow(this);
            }
        }
        structureChanged();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * The flag is ignored in this stub; AndroidX uses it to skip a full relayout when adapter
     * content changes cannot alter the list's own size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Deprecated form: replaces the single listener, next to those added with addOnScrollListener. */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void scrollToPosition(int position) {
        // Always aligns the item with the start edge, whereas AndroidX's LinearLayoutManager
        // scrolls only as far as needed to bring the item into view and leaves an already visible
        // item where it is.
        jumpTo(position, 0);
    }

    // ---- children ----

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    /** Deprecated form of getChildAdapterPosition. */
    public int getChildPosition(View child) {
        return getChildAdapterPosition(child);
    }

    private void structureChanged() {
        structureDirty = true;
        changes.clear();
        relayout();
        invalidate();
    }

    /** A request made while this view measures or lays out (say from onScrolled) would be dropped, so it is posted instead. */
    private void relayout() {
        // Adapter notifications made during measure or layout end up here and are deferred, where
        // AndroidX throws IllegalStateException for such calls, including those made from a scroll
        // callback.
        if (inPass) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else {
            requestLayout();
        }
    }

    private void recycle(ViewHolder holder) {
        holder.owner = null;
        adapter.onViewRecycled(holder);
    }

    private void bind(ViewHolder holder, int position, List<Object> payloads) {
        holder.position = position;
        holder.owner = this;
        adapter.onBindViewHolder(holder, position, payloads == null ? Collections.emptyList() : payloads);
    }

    /** Brings the children up to date with the adapter: rebinds changed items, or rebuilds them all after a structural change. */
    private void applyUpdates() {
        if (adapter == null || layout == null) {
            if (!holders.isEmpty()) {
                if (adapter != null) {
                    for (ViewHolder holder : holders) {
                        recycle(holder);
                    }
                }
                holders.clear();
                removeAllViewsInLayout();
            }
            return;
        }
        boolean rebuildAll = structureDirty;
        Map<Integer, List<Object>> changed = new LinkedHashMap<>(changes);
        changes.clear();
        structureDirty = false;
        if (!rebuildAll) {
            for (int p : changed.keySet()) {
                if (p < 0 || p >= holders.size() || adapter.getItemViewType(p) != holders.get(p).viewType) {
                    rebuildAll = true;
                    break;
                }
            }
        }
        if (rebuildAll) {
            rebuild();
        } else {
            for (Map.Entry<Integer, List<Object>> e : changed.entrySet()) {
                bind(holders.get(e.getKey()), e.getKey(), e.getValue());
            }
        }
    }

    private void rebuild() {
        int count = adapter.getItemCount();
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        ViewHolder[] kept = new ViewHolder[count];
        // Unused holders are pooled only for this rebuild and then dropped, where AndroidX keeps a
        // RecycledViewPool that outlives each layout pass.
        Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            if (i < count && holder.viewType == types[i]) {
                kept[i] = holder;
            } else {
                recycle(holder);
                ArrayDeque<ViewHolder> queue = pool.get(holder.viewType);
                if (queue == null) {
                    pool.put(holder.viewType, queue = new ArrayDeque<>());
                }
                queue.add(holder);
            }
        }
        holders.clear();
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = kept[i];
            if (holder == null) {
                ArrayDeque<ViewHolder> queue = pool.get(types[i]);
                holder = queue != null && !queue.isEmpty() ? queue.poll() : adapter.onCreateViewHolder(this, types[i]);
                holder.viewType = types[i];
            }
            bind(holder, i, null);
            View child = holder.itemView;
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addViewInLayout(child, -1, params(holder), true);
            holders.add(holder);
        }
    }

    /** The item's layout params, made this layout manager's kind if the adapter left it without or with another kind. */
    private LayoutParams params(ViewHolder holder) {
        View child = holder.itemView;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!checkLayoutParams(lp)) {
            child.setLayoutParams(lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
        }
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.holder = holder;
        return params;
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return layout != null ? layout.accepts(p) : p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return layout != null ? layout.defaultParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return layout != null ? layout.params(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return layout != null ? layout.params(p) : LayoutManager.copy(p);
    }

    // ---- measure and layout ----

    private boolean vertical() {
        return layout == null || layout.orientation() == VERTICAL;
    }

    private int mainStartInset(LayoutParams lp) {
        return vertical() ? lp.topMargin + lp.insets.top : lp.leftMargin + lp.insets.left;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        inPass = true;
        try {
            measureItems(widthSpec, heightSpec);
        } finally {
            inPass = false;
        }
    }

    private void measureItems(int widthSpec, int heightSpec) {
        applyUpdates();
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean v = vertical();
        int spans = Math.max(1, layout.spans());
        int mainSpec = v ? heightSpec : widthSpec, crossSpec = v ? widthSpec : heightSpec;
        int padMain = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padCross = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = crossMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(crossSpec) - padCross);
        int mainAvail = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY ? Math.max(0, MeasureSpec.getSize(mainSpec) - padMain) : -1;
        // Each cell gets crossAvail / spans pixels and the remainder stays empty at the end, where
        // AndroidX spreads it over the cells; for example, 1001 px over 3 spans gives three 333 px
        // cells and leaves 2 px unused.
        int cell = spans > 1 && crossAvail >= 0 ? crossAvail / spans : -1;
        int rowStart = 0, rowSize = 0, used = 0, rowCross = 0, maxCross = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            LayoutParams lp = params(holders.get(i));
            // Span sizes are clamped into 1..spans, where AndroidX GridLayoutManager throws
            // IllegalArgumentException for an item that needs more spans than it has.
            int span = spans == 1 ? 1 : Math.max(1, Math.min(spans, layout.spanSizeOf(i)));
            if (used > 0 && used + span > spans) {
                rowStart += rowSize;
                rowSize = used = rowCross = 0;
            }
            lp.insets.setEmpty();
            for (ItemDecoration decor : decorations) {
                tmpRect.setEmpty();
                decor.getItemOffsets(tmpRect, child, this, state);
                lp.insets.left += tmpRect.left;
                lp.insets.top += tmpRect.top;
                lp.insets.right += tmpRect.right;
                lp.insets.bottom += tmpRect.bottom;
            }
            int mStart = mainStartInset(lp);
            int mEnd = v ? lp.bottomMargin + lp.insets.bottom : lp.rightMargin + lp.insets.right;
            int cStart = v ? lp.leftMargin + lp.insets.left : lp.topMargin + lp.insets.top;
            int cEnd = v ? lp.rightMargin + lp.insets.right : lp.bottomMargin + lp.insets.bottom;
            int crossParent = cell >= 0 ? MeasureSpec.makeMeasureSpec(cell * span, MeasureSpec.EXACTLY)
                    : crossAvail >= 0 ? MeasureSpec.makeMeasureSpec(crossAvail, crossMode)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int cs = getChildMeasureSpec(crossParent, cStart + cEnd, v ? lp.width : lp.height);
            int mainDim = v ? lp.height : lp.width;
            int ms = mainDim >= 0 ? MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY)
                    : mainDim == LayoutParams.MATCH_PARENT && mainAvail >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mStart - mEnd), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(v ? cs : ms, v ? ms : cs);
            int childMain = v ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int childCross = v ? child.getMeasuredWidth() : child.getMeasuredHeight();
            lp.mainPos = rowStart + mStart;
            lp.crossPos = (cell >= 0 ? used * cell : rowCross) + cStart;
            rowSize = Math.max(rowSize, mStart + childMain + mEnd);
            rowCross = cell >= 0 ? (used + span) * cell : lp.crossPos + childCross + cEnd;
            maxCross = Math.max(maxCross, lp.crossPos + childCross + cEnd);
            used += span;
        }
        contentMain = rowStart + rowSize;
        int mainSize = resolveSize(contentMain + padMain, mainSpec);
        int crossSize = cell >= 0 ? MeasureSpec.getSize(crossSpec) : resolveSize(maxCross + padCross, crossSpec);
        setMeasuredDimension(v ? crossSize : mainSize, v ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inPass = true;
        try {
            placeChildren();
        } finally {
            inPass = false;
        }
    }

    private void placeChildren() {
        if (pendingPosition != NO_POSITION && pendingPosition < holders.size()) {
            LayoutParams lp = params(holders.get(pendingPosition));
            offset = lp.mainPos - mainStartInset(lp) - pendingOffset;
        }
        pendingPosition = NO_POSITION;
        layoutChildren(true);
    }

    private int maxOffset() {
        boolean v = vertical();
        int padMain = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        return Math.max(0, contentMain + padMain - (v ? getHeight() : getWidth()));
    }

    /** Places the children at their measured spots, shifted by the scroll offset. */
    private void layoutChildren(boolean notifyRangeChange) {
        if (layout == null) {
            return;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        boolean v = vertical();
        int mainStart = v ? getPaddingTop() : getPaddingLeft();
        int crossStart = v ? getPaddingLeft() : getPaddingTop();
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            LayoutParams lp = params(holder);
            int m = mainStart + lp.mainPos - offset, c = crossStart + lp.crossPos;
            if (v) {
                child.layout(c, m, c + child.getMeasuredWidth(), m + child.getMeasuredHeight());
            } else {
                child.layout(m, c, m + child.getMeasuredWidth(), c + child.getMeasuredHeight());
            }
        }
        int first = visiblePosition(false), last = visiblePosition(true);
        if (first != lastFirst || last != lastLast) {
            lastFirst = first;
            lastLast = last;
            if (notifyRangeChange) {
                dispatchOnScrolled(0, 0);
            }
        }
    }

    /** First or last item that shows at least partly inside the view (inside the padding when clipping to it). */
    int visiblePosition(boolean last) {
        boolean v = vertical();
        boolean clip = getClipToPadding();
        int start = clip ? (v ? getPaddingTop() : getPaddingLeft()) : 0;
        int end = (v ? getHeight() : getWidth()) - (clip ? (v ? getPaddingBottom() : getPaddingRight()) : 0);
        int found = NO_POSITION;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            int a = v ? child.getTop() : child.getLeft(), b = v ? child.getBottom() : child.getRight();
            if (b > start && a < end && child.getVisibility() != GONE) {
                found = i;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    View viewAt(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position).itemView : null;
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Moves the scroll offset by up to delta along the layout's axis; returns what it moved. */
    int consumeScroll(int delta) {
        int next = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = next - offset;
        offset = next;
        return consumed;
    }

    void jumpTo(int position, int offsetFromStart) {
        pendingPosition = position;
        pendingOffset = offsetFromStart;
        if (isLaidOut() && !isLayoutRequested() && !structureDirty && changes.isEmpty()) {
            placeChildren();
        } else {
            requestLayout();
        }
    }

    // ---- scrolling ----

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Like the library: absolute scroll positions are not supported.
    }

    private boolean scrollByInternal(int dx, int dy) {
        if (layout == null) {
            return false;
        }
        int cx = dx != 0 && layout.canScrollHorizontally() ? layout.scrollHorizontallyBy(dx, recycler, state) : 0;
        int cy = dy != 0 && layout.canScrollVertically() ? layout.scrollVerticallyBy(dy, recycler, state) : 0;
        if (cx != 0 || cy != 0) {
            layoutChildren(false);
            invalidate();
            dispatchOnScrolled(cx, cy);
        }
        return cx != 0 || cy != 0;
    }

    private void dispatchOnScrolled(int dx, int dy) {
        if (scrollListener != null) {
            scrollListener.onScrolled(this, dx, dy);
        }
        for (int i = scrollListeners.size() - 1; i >= 0; i--) {
            scrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, newState);
        }
        for (int i = scrollListeners.size() - 1; i >= 0; i--) {
            scrollListeners.get(i).onScrollStateChanged(this, newState);
        }
    }

    private boolean scrollsVertically() {
        return layout != null && layout.canScrollVertically();
    }

    private boolean scrollsHorizontally() {
        return layout != null && layout.canScrollHorizontally();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollsVertically() ? offset : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return scrollsVertically() ? contentMain + getPaddingTop() + getPaddingBottom() : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return scrollsVertically() ? getHeight() : 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return scrollsHorizontally() ? offset : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return scrollsHorizontally() ? contentMain + getPaddingLeft() + getPaddingRight() : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return scrollsHorizontally() ? getWidth() : 0;
    }

    // ---- touch ----

    private boolean pastSlop(MotionEvent e) {
        return (scrollsVertically() && Math.abs(e.getY() - downY) > touchSlop)
                || (scrollsHorizontally() && Math.abs(e.getX() - downX) > touchSlop);
    }

    private void startDrag(MotionEvent e) {
        lastX = e.getX();
        lastY = e.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && pastSlop(e)) {
                    startDrag(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (layout == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && pastSlop(e)) {
                    startDrag(e);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int dx = (int) (lastX - e.getX()), dy = (int) (lastY - e.getY());
                    lastX = e.getX();
                    lastY = e.getY();
                    scrollByInternal(scrollsHorizontally() ? dx : 0, scrollsVertically() ? dy : 0);
                }
                break;
            // Lifting the finger stops the scroll at once: there is no fling and no
            // SCROLL_STATE_SETTLING here, unlike AndroidX, which keeps scrolling by the release
            // velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    // ---- drawing and attachment ----

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, state);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layout != null) {
            layout.onAttachedToWindow(this);
        }
    }

    // ---- nested types ----

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Gives the position from the last bind even while adapter changes wait for the next
         * layout, where AndroidX returns NO_POSITION after notifyDataSetChanged until the list is
         * laid out again.
         */
        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }
    }

    /**
     * Unlike AndroidX, this Adapter offers no notifyItemRemoved, notifyItemMoved,
     * notifyItemChanged with a payload, or stable ids, so a payload arrives only through
     * notifyItemRangeChanged.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /** Says where items go; this base lays them in one vertical column and does not scroll. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public void setAutoMeasureEnabled(boolean enabled) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        /**
         * Returns the view of any item, even one scrolled out of sight, since every item is a
         * child here; AndroidX returns null for positions it has not laid out.
         */
        public View findViewByPosition(int position) {
            return recyclerView == null ? null : recyclerView.viewAt(position);
        }

        public int getItemCount() {
            return recyclerView == null ? 0 : recyclerView.itemCount();
        }

        int orientation() {
            return VERTICAL;
        }

        int spans() {
            return 1;
        }

        int spanSizeOf(int position) {
            return 1;
        }

        boolean accepts(ViewGroup.LayoutParams p) {
            return p instanceof LayoutParams;
        }

        LayoutParams defaultParams() {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        LayoutParams params(Context context, AttributeSet attrs) {
            return new LayoutParams(context, attrs);
        }

        LayoutParams params(ViewGroup.LayoutParams p) {
            return copy(p);
        }

        static LayoutParams copy(ViewGroup.LayoutParams p) {
            return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        int mainPos, crossPos;
        final Rect insets = new Rect();
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Offers no onDrawOver, so decorations cannot draw above the items as they can in AndroidX.
     */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Handed to LayoutManager scroll calls; holds nothing here. */
    public final class Recycler {
        Recycler() {
        }
    }

    /** Handed to LayoutManager and ItemDecoration calls; holds nothing here. */
    public static class State {
    }
}
