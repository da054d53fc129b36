/*
 * A ServiceWrapper whose no-argument constructor passes a null context.
 */
package RentaTor;

public class DefaultContextAdapter extends ServiceWrapper {
	public DefaultContextAdapter() {
		this(null);
	}

	public DefaultContextAdapter(ServiceContext ctx) {
		super(ctx);
	}
}
