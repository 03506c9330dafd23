/*
 * Row holder that shows an offer item's setting companies both as 13sp tags in the user's primary
 * color and as one comma-joined text. Tapping a tag finds the company with the tag's id and emits
 * it on the selection subject, if one has been set. bind first clears the previous row's tags and
 * text, so reused holders start empty.
 */
package unnamed;

import io.reactivex.subjects.PublishSubject;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.views.content.TagView;

import java.util.ArrayList;

public class TagViewHolder extends RecyclerView.ViewHolder {

	TagView tagView;
	TextView tagsText;
	private PublishSubject<SettingCompany> selectionSubject;
	public TagViewHolder(View itemView) {
		super(itemView);

		tagView = (TagView)itemView.findViewById(R.id.tag_components);
		tagsText = (TextView)itemView.findViewById(R.id.tag_texts);
		new UiUtils(itemView.getContext());
	}

	public void bind(OfferListItem item) {
		tagView.clear();

		int color = UserInfo.getInstance().getPrimaryColor().getColor();
		tagsText.setText("");

		ArrayList<TagItem> tags = new ArrayList<>();
		for(final SettingCompany company : item.settingCompanies) {
			TagItem tag = new TagItem(company.getValue());
			tag.clickable = false;
			tag.id = company.getIdSettingCompany();
			tag.color = color;
			tag.textSize = 13f;
			// Each value is prefixed with a comma, so values A and B give ", A, B".
			tagsText.setText(tagsText.getText()+", "+company.getValue());
			tags.add(tag);
		}

		tagView.addTags(tags);
		Logger.log(String.valueOf(tags.size()));
		tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void onTagClick(TagItem tag, int position) {
				// Clicks are dropped until setSelectionSubject is called. Only the first company
				// with a matching id is emitted.
				if(selectionSubject != null) {
					for(SettingCompany settingCompany : item.settingCompanies) {
						if(!tag.id.equals(settingCompany.getIdSettingCompany()))
							continue;

						selectionSubject.onNext(settingCompany);
						break;
					}
				}
			}
		});
	}

	public void setSelectionSubject(PublishSubject<SettingCompany> selectionSubject) {
		this.selectionSubject = selectionSubject;
	}
}
