/*
 * Feeds a ListView with side-menu rows of three kinds, chosen per item: divider, profile header or
 * plain option. getItemViewType sorts each MenuOption, and getView inflates the matching layout
 * only when no recycled row is given. It then fills profile rows from the current user held by
 * UserInfo, and option rows from the item's title, colour and icon. Divider rows are inflated but
 * never filled, and isEnabled keeps them from being selected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.User;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.List;

/**
 * Rows of the side menu: the profile header, dividers and entries (secondary entries in a lighter
 * colour). Dividers cannot be tapped.
 */
public class MenuOptionsAdapter extends BaseAdapter {

    private static final int TYPE_OPTION = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_PROFILE = 2;

    private final Context context;
    private final List<MenuOption> items;

    public MenuOptionsAdapter(Context context, List<MenuOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuOption getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the three TYPE_ constants so that ListView keeps one recycle pool per row kind,
     * and getView only gets back a convertView of the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MenuOption item = items.get(position);
        // The divider test comes first, so an item flagged as both divider and profile header is
        // drawn as a divider.
        return item.isDivider() ? TYPE_DIVIDER : item.isProfileHeader() ? TYPE_PROFILE : TYPE_OPTION;
    }

    @Override
    public boolean isEnabled(int position) {
        return !items.get(position).isDivider();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        if (view == null) {
            int layout = type == TYPE_DIVIDER ? R.layout.row_menu_divider : type == TYPE_PROFILE ? R.layout.row_menu_profile : R.layout.row_menu_option;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        if (type == TYPE_PROFILE) {
            bindProfile(view);
        } else if (type == TYPE_OPTION) {
            bindOption(view, items.get(position));
        }
        return view;
    }

    /**
     * Reads the user anew on every bind. With no user the font is still set, but the row keeps
     * whatever name and picture it had. An empty picture id skips the Glide load, so no
     * placeholder is set either.
     */
    private void bindProfile(View view) {
        User user = UserInfo.getInstance().getUser();
        TextView name = view.findViewById(R.id.menu_option_title);
        ImageView picture = view.findViewById(R.id.menu_option_icon);
        new UiUtils(context).applyBoldFont(name);
        if (user == null) {
            return;
        }
        name.setText(user.getDisplay_name());
        if (!user.getIdPicture().isEmpty()) {
            Glide.with(context).load(APIConnection.getInstance().getImageURL() + user.getIdPicture()).placeholder(R.drawable.ic_myprofile_1).into(picture);
        }
    }

    private void bindOption(View view, MenuOption item) {
        TextView title = view.findViewById(R.id.menu_option_title);
        ImageView icon = view.findViewById(R.id.menu_option_icon);
        title.setText(item.getTitle());
        title.setTextColor(ContextCompat.getColor(context, item.isSecondary() ? R.color.menuSecondaryText : R.color.text));
        new UiUtils(context).applyRegularFont(title);
        // Icon sources are tried in the order remote URL, drawable, resource id. The last branch
        // clears the image so a recycled row does not keep the previous item's icon. For example,
        // an item with both a URL and a resource id shows the URL image.
        if (item.getIconUrl() != null) {
            Glide.with(context).load(item.getIconUrl()).into(icon);
        } else if (item.getIcon() != null) {
            icon.setImageDrawable(item.getIcon());
        } else if (item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
        } else {
            icon.setImageDrawable(null);
        }
    }
}
