/*
 * Mutable item record, filled by ProductProvider and displayed by ProductAdapter.
 */
package unnamed;

public class Product {
	final ProductProvider provider;
	public String title;
	public String description;
	public String price;
	int validDays;
	
	public 	Product(ProductProvider provider)
	{
	   this.provider = provider;	
	}
	
}
