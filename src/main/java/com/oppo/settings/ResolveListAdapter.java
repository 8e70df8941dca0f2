/*
 * Backs a list or grid of portrait tiles from a list of PortraitInfo entries, inflating
 * portrait_selector_item for each row. The highlight ring follows one of two rules chosen by
 * mFirstEnter: each entry's own isUsing flag, or the single mCurSelectPos index. Delete badges
 * show only on removable entries while delete mode is on. Tapping a badge passes its row position
 * to the IconStatusListener, which must be set before any tap. The add and remove methods lock on
 * the list and then refresh the view, and onDestroy recycles every entry's bitmap.
 */
package com.oppo.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ResolveListAdapter extends BaseAdapter {
    private static final String TAG = "ResolveListAdapter";
    private final LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<PortraitInfo> mList;
    /**
     * Index of the ringed row while mFirstEnter is false; starts at the first row.
     */
    private int mCurSelectPos = 0;
    private boolean mPressDel = false;
    private boolean mFirstEnter = false;
    
    IconStatusListener mListener;
    public ResolveListAdapter(Context context, boolean first) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mFirstEnter = first;
        // The field has no initializer, so this check always creates a fresh empty list.
        if(mList == null){
            mList = new ArrayList<PortraitInfo>();
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PortraitInfo; getPortraitinfo gives the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a ViewHolder tag is treated as new and is inflated again.
        if(convertView == null || convertView.getTag() == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.portrait_selector_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.iconRound = (ImageView) convertView.findViewById(R.id.arroundicon);
            holder.deleIcon = (ImageView)convertView.findViewById(R.id.delet);
            // The click handler is attached once per inflated view and reads the row from the
            // badge's tag, so rebinding a recycled view only needs that tag refreshed.
            holder.deleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer)v.getTag();
                    mListener.deletOnclick(pos);
                }
            });
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PortraitInfo info = mList.get(position);
        // Refreshed on every bind so a recycled badge reports its current row rather than the row
        // it was first made for.
        holder.deleIcon.setTag(position);
        // With mFirstEnter true, every entry whose isUsing is set gets a ring and mCurSelectPos is
        // ignored; with it false, only the row equal to mCurSelectPos does, e.g. mCurSelectPos 2
        // rings row 2 alone.
        if((info.isUsing && mFirstEnter)
             || ((mCurSelectPos == position) && !mFirstEnter)){
            holder.iconRound.setVisibility(View.VISIBLE);
        }else{
            holder.iconRound.setVisibility(View.INVISIBLE);
        }
        if(info.removable && mPressDel){
            holder.deleIcon.setVisibility(View.VISIBLE);
        }else{
            holder.deleIcon.setVisibility(View.INVISIBLE);
        }
        if(info.type == UserPortraitSettingsActivity.TYPE_CREATE){
            holder.icon.setBackgroundResource(R.drawable.create_view_selector);
            // Clearing the bitmap keeps a recycled tile from showing an earlier photo over the
            // create background.
            holder.icon.setImageBitmap(null);
        }else if(info.type == UserPortraitSettingsActivity.TYPE_VIEW){
            holder.icon.setBackgroundResource(0);
            holder.icon.setImageBitmap(info.headPhoto);
        }
        return convertView;
    }
    
    /**
     * add portrait info. add by index
    * @param info
    * @param index 
    * @return void
    */
    public void addPortraitInfo(PortraitInfo info,int index){
        // A negative index is ignored with no change; an index above the current size makes
        // ArrayList.add throw.
        if(index >= 0){
            synchronized (mList) {
                mList.add(index,info);
                notifyDataSetChanged();
            }
        }
    }
    public void addPortraitInfo(PortraitInfo info){
        synchronized (mList) {
            mList.add(info);
            notifyDataSetChanged();
        }
    }
    
    
    public void delePortraitInfo(int index){
        synchronized (mList) {
            // Later entries shift down one place, and mCurSelectPos is left unchanged.
            mList.remove(index);
            notifyDataSetChanged();
        }
    }
    public PortraitInfo getPortraitinfo(int postion){
        synchronized (mList) {
            // Positions at or past the end yield null instead of throwing.
            return postion >= mList.size() ? null: mList.get(postion);
        }
    }
    
    public int getCurSelectedPos(){
        return mCurSelectPos;
    }
    
    public void setCurSelectedPos(int pos){
        mCurSelectPos = pos;
        notifyDataSetChanged();
    }
    
    /**
     * Recycles each entry's bitmap but keeps the entries in the list, so view-type tiles have no
     * usable bitmap after this call.
     */
    public void onDestroy(){
        if(mList != null){
            for(int i= 0; i < mList.size(); i++){
                mList.get(i).destroy();
            }
        }
    }
    
    /**
     * Only stores the flag; the badges change on the next redraw, such as after
     * notifyDataSetChanged.
     */
    public void setDelePress(boolean isPress){
        mPressDel = isPress;
    }
    
    /**
     * Clears isUsing on every entry without refreshing the view, so with mFirstEnter true the
     * rings disappear only on the next redraw.
     */
    public void updatePortraitInfo(){
        synchronized (mList) {
            if(mList.size() > 0){
                for(int i=0; i < mList.size(); i++){
                    mList.get(i).isUsing = false;
                }
            }
        }
    }
    
    class ViewHolder{
        ImageView icon;
        ImageView iconRound;
        ImageView deleIcon;
    }
    
    public void setListener(IconStatusListener listener){
        this.mListener = listener;
    }
    
    /**
     * Receives the row position of a tapped delete badge.
     */
    public interface IconStatusListener{
        abstract void deletOnclick(int pos);
    }

    /**
     * Like setDelePress, this does not redraw; the ring rule switches on the next bind.
     */
    public void setFirstEnter(boolean isfirst) {
        mFirstEnter = isfirst;
    }
}
