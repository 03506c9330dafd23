/*
 * List row that shows one Engagement's name on a card. The constructor finds the title and card
 * views, applies a bold font to the title and registers the holder as the card's click listener.
 * bind records the engagement and sets the title, and a card click passes the recorded engagement
 * to the listener given through setClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.capgemini.edge.capgeminiengagement.api.Engagement;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;

public class EngagementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   private Context context;
   ContentCardView cardView;
   OnItemClickListener clickListener;
   private Engagement engagement;
   TextView titleView;

   public EngagementViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      UiUtils uiUtils = new UiUtils(context);
      this.titleView = (TextView)itemView.findViewById(R.id.title);
      this.cardView = (ContentCardView)itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.card);
      uiUtils.applyBoldFont(this.titleView);
      this.cardView.setOnClickListener(this);
   }

   public void bind(Engagement engagement) {
      this.engagement = engagement;
      this.titleView.setText(engagement.getName());
   }

   /**
    * Clicks with no listener set are ignored; a click before the first bind passes null.
    */
   @Override
   public void onClick(View view) {
      OnItemClickListener listener = this.clickListener;
      if (listener != null) {
         listener.onItemClick(this.engagement);
      }

   }

   public void setClickListener(OnItemClickListener clickListener) {
      this.clickListener = clickListener;
   }

   public interface OnItemClickListener {
      void onItemClick(Engagement engagement);
   }
}
