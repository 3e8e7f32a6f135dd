/*
 * Shows a list of MenuModel rows as menu_card views in a RecyclerView. Each bind paints the row's
 * colour, title and duration, and picks a play or pause icon from the model's isPlaying flag. Taps
 * on a card's two buttons are passed out, with that row's model, to the two CardClickListeners set
 * from outside. The adapter keeps the caller's list itself, not a copy, so the caller changes
 * models in place and then notifies the adapter to redraw.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public interface CardClickListener {
        void onCardClicked(MenuModel model);
    }

    private final Context context;
    private final ArrayList<MenuModel> menuModelList;
    /**
     * Both listeners must be set before any card is tapped, because the click lambdas call them
     * without a null check.
     */
    private CardClickListener cardPlayPauseClickListner;
    private CardClickListener cardNextClickListener;

    public MenuAdapter(Context context, ArrayList<MenuModel> menuModelList) {
        this.context = context;
        this.menuModelList = menuModelList;
    }

    public void setCardPlayPauseClickListner(CardClickListener listener) {
        cardPlayPauseClickListner = listener;
    }

    public void setCardNextClickListener(CardClickListener listener) {
        cardNextClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself; the parent is
        // passed only so that the layout's params resolve.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder always acts on the row it
        // now shows and not on the row it was first made for.
        MenuModel model = menuModelList.get(position);
        holder.itemView.setBackgroundColor(model.getColor());
        holder.title.setText(model.getTitle());
        holder.duration.setText(model.getDuration());
        holder.playPause.setImageResource(model.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);

        // The tapped row's flag is flipped here; the listener then clears every other row.
        holder.playPause.setOnClickListener(v -> {
            model.setisPlaying(!model.isPlaying());
            cardPlayPauseClickListner.onCardClicked(model);
        });
        holder.next.setOnClickListener(v -> cardNextClickListener.onCardClicked(model));
    }

    @Override
    public int getItemCount() {
        return menuModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;
        final ImageButton playPause;
        final ImageButton next;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.idTitle);
            duration = itemView.findViewById(R.id.idDuration);
            playPause = itemView.findViewById(R.id.idPlayPause);
            next = itemView.findViewById(R.id.idNext);
        }
    }
}
