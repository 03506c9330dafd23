/*
 * Builds map regions from company settings, sized to the current screen. The constructor scales
 * the world bitmap to the display width. It then turns each setting that has a value2 string into
 * a Region whose box is multiplied by 3 and by that scale, along with the offset that would move
 * the box's centre to the map's centre. getScale picks a zoom factor from one named region, based
 * on the orientation read at construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Region;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;

import java.util.ArrayList;
import java.util.List;

public class RegionLayout {

	private final List<Region> regions = new ArrayList<>();
    private boolean landscape;

    private final float mapWidth;
    private final float mapHeight;

	public RegionLayout(Context context, List<SettingCompany> settingCompanies) {
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        final BitmapDrawable bgDrawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.world);
        // Fits the bitmap to the screen width: a bitmap 540 pixels wide on a 1080-pixel screen
        // gives 2.0, so mapWidth becomes 1080 and mapHeight becomes twice the bitmap height.
        final float mapScale = (float)context.getResources().getDisplayMetrics().widthPixels / (float)bgDrawable.getBitmap().getWidth();
        mapWidth = bgDrawable.getBitmap().getWidth() * mapScale;
        mapHeight = bgDrawable.getBitmap().getHeight() * mapScale;

        for(SettingCompany settingCompany : settingCompanies) {
            final String value2 = settingCompany.getValue2();
            // Settings without a value2 are skipped; a value2 that lacks '|' or ',' or has
            // non-integer parts throws an exception instead.
            if(value2 != null) {
                // value2 has the form "x,y|width,height"
                final String strPosition = value2.split("\\|")[0];
                final String strSize = value2.split("\\|")[1];

                final float x = Integer.parseInt(strPosition.split(",")[0]) * 3 * mapScale;
                final float y = Integer.parseInt(strPosition.split(",")[1]) * 3 * mapScale;
                final float w = Integer.parseInt(strSize.split(",")[0]) * 3 * mapScale;
                final float h = Integer.parseInt(strSize.split(",")[1]) * 3 * mapScale;

                // Both branches equal mapWidth/2 - (x + w/2). With mapWidth 1000 and w 200, x 100
                // gives 300, and x 700 gives -300.
                final float offsetH = x < (mapWidth/2)? (mapWidth/2) - (x + (w/2)) : -(x - (mapWidth/2) + (w/2));
                final float offsetV = y < (mapHeight/2)? (mapHeight/2) - (y + (h/2)) : -(y - (mapHeight/2) + (h/2));

                final Region region = new Region(settingCompany.getCode(), settingCompany.getValue(), x, y, w, h, offsetH, offsetV);
                regions.add(region);
            }
        }
	}

	public Region getRegion(int position) {
		return regions.get(position);
	}

	public List<Region> getRegions() { return regions; }

	public int getRegionCount() {
		return regions.size();
	}

    /**
     * Stays 1.0 when no region name matches. In landscape, only an Asia Pacific region is used,
     * and it is zoomed to 90% of the map height; in portrait, only Europe is used, zoomed to 95%
     * of the map width.
     */
    public float getScale() {
        float scale = 1.0f;
        for(Region region : regions) {
            if(landscape) {
                if(region.name.contains("Asia Pacific")) {
                    scale = (mapHeight / region.height) * 0.9f;
                    break;
                }
            }
            else if(region.name.contains("Europe")) {
                scale = (mapWidth / region.width) * 0.95f;
                break;
            }
        }
        return scale;
    }
}
