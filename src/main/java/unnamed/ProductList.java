package unnamed;

import android.view.View;

/**
 * The top-up packages of ProductProvider as lines of a form: each line is ProductAdapter's row of
 * one product (layout product_item: title, description, price).
 */
public class ProductList extends BaseWidget {

    private final ProductAdapter adapter;

    public ProductList() {
        setOrientation(VERTICAL);
        adapter = new ProductAdapter(AppContext.getActivity(), new ProductProvider().buildProducts());
    }

    @Override
    public View createView() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        return this;
    }
}
