/*
 * Builds a fixed list of seven top-up products that share one description and a 30-day validity.
 * Each title's number is 30 times its price, for example 300 for 10元 and 9000 for 300元.
 * buildProducts appends to this instance's list and returns that same list.
 */
package unnamed;

import java.util.ArrayList;

public final class ProductProvider{

	/**
	 * This list is never cleared, so each call to buildProducts adds seven more entries; a second
	 * call on the same provider returns fourteen, with the first seven repeated in value.
	 */
	ArrayList products = new ArrayList();

	public ProductProvider()
	{
	}
	
	public ArrayList buildProducts()
	{
		Product product = new Product(this);
		product.title = "300元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "10元";
		product.validDays = 30;
		products.add(product);

		product = new Product(this);
		product.title = "450元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "15元";
		product.validDays = 30;
		products.add(product);
		
		product = new Product(this);
		product.title = "600元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "20元";
		product.validDays = 30;
		products.add(product);
		
		product = new Product(this);
		product.title = "900元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "30元";
		product.validDays = 30;
		products.add(product);
		
		product = new Product(this);
		product.title = "1500元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "50元";
		product.validDays = 30;
		products.add(product);
		
		product = new Product(this);
		product.title = "3000元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "100元";
		product.validDays = 30;
		products.add(product); 
		
		product = new Product(this);
		product.title = "9000元宝";
		product.description = "即充即到，充值越多，返还元宝越多！";
		product.price = "300元";
		product.validDays = 30;
		products.add(product); 
	
		return products;
	}

}
