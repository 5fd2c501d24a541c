/*
 * Shows Product objects in an Android list. getView inflates product_item only when it is not
 * handed a recycled row, stores that row's three TextViews in a ViewHolder set as its tag, and
 * then fills them with the title, description and price of the Product at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.game.R;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
    private Context context = null; 
    private ArrayList items = null;

    public ProductAdapter(Context context, ArrayList items)
    {
	    this.items = items;
	    this.context = context;          
    }
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed here, so code that needs a Product must read it from the list
		// passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) { 
		    holder = new ViewHolder(this); 
		    convertView = LayoutInflater.from(context).inflate(R.layout.product_item, null); 
			holder.subjectText = (TextView)convertView.findViewById(R.id.subject);
			holder.bodyText = (TextView)convertView.findViewById(R.id.body);
		    holder.priceText = (TextView)convertView.findViewById(R.id.price);		    
		    convertView.setTag(holder); 
		} else { 
		    // A recycled row already carries its holder as its tag, so the three findViewById
		    // lookups are skipped.
		    holder = (ViewHolder) convertView.getTag(); 
		}	
			
		holder.subjectText.setText(((Product)items.get(position)).title);
		holder.bodyText.setText(((Product)items.get(position)).description);
		holder.priceText.setText(((Product)items.get(position)).price);

		return convertView;
	}

}
