/*
 * Displays one level of a TreeNote tree at a time in a vertical list, and lets the user open
 * children, go back up and tick checkboxes. A stack records the nodes from the root down to the
 * one whose children are shown, and every navigation builds a fresh TreeAdapter for the top of the
 * stack. An optional PathIndicatorView mirrors the stack as breadcrumbs. Selected nodes live in
 * one map keyed by id that is shared by all levels, so ticks survive navigation. An EventListener
 * decides whether a tapped item is opened and is told of each selection change.
 */
package com.calbedor.mobileediting.View.CustomeView.TreeView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TreeView extends FrameLayout{

    /**
     * In singleton mode the map holds at most one node, while in multiple mode ticks accumulate.
     */
    public static final int SELECT_MODE_SINGLETON = 0;
    public static final int SELECT_MODE_MULTIPLE = 1;

    private RecyclerView mRecyclerView = null;
    private PathIndicatorView mIndicatorView = null;
    private TreeNote mRootNote = null;
    private int mSelectMode = SELECT_MODE_SINGLETON;
    /**
     * Keyed by node id, and the LinkedHashMap keeps the order in which nodes were selected. Every
     * adapter level reads and writes this same map.
     */
    private Map<String, TreeNote> mSelectedMap = null;
    private EventListener mEventListener = null;
    private Stack<TreeNote> mStack = null;

    public TreeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TreeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        mSelectedMap = new LinkedHashMap<>();
        mStack = new Stack<>();
        mRecyclerView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        addView(mRecyclerView);
    }

    /**
     * Tapping crumb i pops the stack until the node at position i is on top. The crumb row cuts
     * itself after this listener returns, which is why backTo here leaves the indicator alone.
     */
    public void registerIndicatorView(PathIndicatorView pathIndicatorView){
        mIndicatorView = pathIndicatorView;
        mIndicatorView.setItemClickListener(new PathIndicatorView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                backTo(index);
            }
        });
    }

    public void setEventListener(EventListener eventListener){
        this.mEventListener = eventListener;
    }

    /**
     * Shows the node's children first, then pushes the node and adds a crumb. A null node, or one
     * whose id matches the node on top, is ignored, so the same node is never pushed twice in a
     * row.
     */
    public void displayChildrenNote(TreeNote treeNode){
        if (!checkStackDuplicatedNote(treeNode)) {
            return;
        }
        displayChildrenNoteInternal(treeNode);
        mStack.push(treeNode);
        if (mIndicatorView != null) {
            mIndicatorView.add(treeNode);
        }
    }

    /**
     * Returns true when the node may be pushed: it must be non-null and, if the stack has a top,
     * must have a different id. TextUtils.equals treats two null ids as equal, so a node with no
     * id is refused when the top also has none.
     */
    private boolean checkStackDuplicatedNote(TreeNote node){
        if (node == null) {
            return false;
        }
        if (mStack.empty()) {
            return true;
        }
        return !TextUtils.equals(mStack.peek().getId(), node.getId());
    }

    /**
     * With a null node, the old adapter is first told that every row is gone, and the new adapter
     * built around null then reports zero items. Each call replaces the adapter, so the singleton
     * tick index starts again at -1.
     */
    private void displayChildrenNoteInternal(TreeNote treeNode){
        if (treeNode == null) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
            }
        }
        TreeAdapter adapter = new TreeAdapter(treeNode);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void back(){
        // The last entry is never popped, so the root level stays shown. For example, a stack of
        // three drops to two, and the crumbs keep indices 0 and 1.
        if (mStack.size() <= 1) {
            return;
        }
        mStack.pop();
        TreeNote head = mStack.peek();
        // head is already on the stack, so show it directly instead of pushing it again
        displayChildrenNoteInternal(head);
        if (mIndicatorView != null) {
            mIndicatorView.backTo(mStack.size() - 1);
        }
    }

    /**
     * Pops until index is the top position. For example, with four nodes and index 1, positions 3
     * and 2 are removed and the children of the node at position 1 are shown. An index at or past
     * the top pops nothing and just redraws the top.
     */
    public void backTo(int index){
        int size = mStack.size() - 1;
        for (int i = size; i > index; --i) {
            mStack.pop();
        }
        displayChildrenNoteInternal(mStack.peek());
    }

    /**
     * Empties the crumbs and the stack and shows an empty list. Ticks in mSelectedMap are kept.
     */
    public void clear(){
        if (mIndicatorView != null) {
            mIndicatorView.clear();
        }
        mStack.clear();
        displayChildrenNoteInternal(null);
    }

    public void setRootNote(TreeNote rootNote) {
        this.mRootNote = rootNote;
        // clear empties the stack first, so the duplicate check in displayChildrenNote always
        // passes for a non-null root.
        clear();
        displayChildrenNote(rootNote);
    }

    /**
     * onItemClicked returns true to open the tapped node's children. onItemSelectedChanged fires
     * after the selection map has been updated.
     */
    public interface EventListener{
        boolean onItemClicked(TreeAdapter adapter, int position, TreeNote node);
        void onItemSelectedChanged(TreeAdapter adapter, int position, boolean isSelected, TreeNote source);
    }

    public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.TreeNoteViewHolder>{
        private TreeNote mTreeNote = null;
        /**
         * Position of the last row ticked or unticked in singleton mode, or -1 until there is one.
         * It is used to redraw that row when the choice moves.
         */
        private int mSingletonSelectItemIndex = -1;

        public TreeAdapter(TreeNote treenote){
            this.mTreeNote = treenote;
        }

        @NonNull
        @Override
        public TreeNoteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TreeNoteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_note, null));
        }

        @Override
        public void onBindViewHolder(@NonNull TreeNoteViewHolder viewHolder, int i) {
            TreeNote treeNote = mTreeNote.getChildren().get(i);
            // The listener is detached before setChecked so that restoring a recycled row's state
            // is not handled as a user change.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            // The click and check handlers read this tag as the row's position.
            viewHolder.itemView.setTag(i);
            viewHolder.mNameButton.setText(treeNote.getTitle());
            // The checked state comes from the shared map by id, so a node ticked on an earlier
            // visit shows ticked again.
            viewHolder.mCheckBox.setChecked(mSelectedMap.containsKey(treeNote.getId()));
            if (treeNote.isHasChildren()) {
                viewHolder.mNameButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            }
            else {
                viewHolder.mNameButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            viewHolder.mCheckBox.setVisibility(!treeNote.isSelectable() ? GONE : VISIBLE);
            viewHolder.mCheckBox.setOnCheckedChangeListener(viewHolder);
        }

        @Override
        public int getItemCount() {
            if (mTreeNote == null) {
                return 0;
            }
            List<TreeNote> children = mTreeNote.getChildren();

            return children != null ? children.size() : 0;
        }

        class TreeNoteViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
            private CheckBox mCheckBox = null;
            private Button mNameButton = null;

            public TreeNoteViewHolder(@NonNull View itemView) {
                super(itemView);
                mCheckBox = itemView.findViewById(R.id.note_ck);
                mNameButton = itemView.findViewById(R.id.note_name_btn);
                mNameButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getBoundedPosition();
                        TreeNote treeNode = mTreeNote.getChildren().get(position);
                        // With no listener, or a false answer, the current level stays in place.
                        boolean displayChildren = mEventListener != null ? mEventListener.onItemClicked(TreeAdapter.this, position, treeNode) : false;
                        if (displayChildren) {
                            displayChildrenNote(treeNode);
                        }
                    }
                });
            }

            private int getBoundedPosition(){
                return (Integer)itemView.getTag();
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int position = getBoundedPosition();
                TreeNote treeNode = mTreeNote.getChildren().get(position);
                // Clearing the whole map drops a node chosen at any level, and then the tapped
                // node is stored if it was ticked. Both the old row and the new row are redrawn so
                // the old box unticks. For example, ticking row 5 after row 2 leaves only row 5's
                // node in the map and rebinds rows 2 and 5.
                if (mSelectMode == SELECT_MODE_SINGLETON) {
                    mSelectedMap.clear();
                    if (b) {
                        mSelectedMap.put(treeNode.getId(), treeNode);
                    }
                    else {
                        mSelectedMap.remove(treeNode.getId());
                    }
                    if (mSingletonSelectItemIndex >= 0) {
                        TreeAdapter.this.notifyItemChanged(mSingletonSelectItemIndex);
                    }
                    mSingletonSelectItemIndex = position;
                    TreeAdapter.this.notifyItemChanged(mSingletonSelectItemIndex);
                }
                else {
                    if (b) {
                        mSelectedMap.put(treeNode.getId(), treeNode);
                    }
                    else {
                        mSelectedMap.remove(treeNode.getId());
                    }
                }
                if (mEventListener != null) {
                    mEventListener.onItemSelectedChanged(TreeAdapter.this, position, b, treeNode);
                }
            }
        }
    }
}
