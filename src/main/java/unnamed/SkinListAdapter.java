/*
 * RecyclerView adapter that shows each string of a fixed array as one text row. A click on a row
 * passes the clicked view and its position to the listener given at construction.
 * onCreateViewHolder and onBindViewHolder only delegate to the public inflateViewHolder and
 * bindItem.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.mivoria.HDSkinsforMinecraft.R;

public class SkinListAdapter extends RecyclerView.Adapter<SkinListAdapter.SkinViewHolder> {

    private String[] items;

    private OnItemClickListener listener;

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SkinViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SkinListAdapter(String[] items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public SkinViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters but without attaching, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.skin_list_item, parent, false);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // The holder is built around the text1 view rather than the inflated root, so that
        // TextView becomes the holder's itemView.
        return new SkinViewHolder(textView);
    }

    /**
     * A new click listener is set on every bind. The final position captured here is the index
     * into items that the listener receives.
     */
    public void bindItem(SkinViewHolder holder, final int position) {
        holder.label.setText(items[position]);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class SkinViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public SkinViewHolder(TextView label) {
            super(label);
            this.label = label;
        }

    }

}
