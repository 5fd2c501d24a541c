/*
 * Caches one list row's three TextViews so that ProductAdapter.getView can skip the view lookups.
 */
package unnamed;

import android.widget.TextView;

class ViewHolder {
	TextView subjectText;
	TextView bodyText;
	TextView priceText;
    final ProductAdapter adapter;
	
	ViewHolder(ProductAdapter adapter)
	{
	   this.adapter = adapter;	
	}
}
