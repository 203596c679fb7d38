package xyz.elvozo.service.binder;

import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * A test supplier of a given service that counts how often the service is asked for.
 *
 * @param <S> The type of the service.
 */
public final class TestSupplier<S> implements ServiceSupplier<S> {

	private final S service;

	/**
	 * How many times {@link #get()} was called.
	 */
	public int gets;

	/**
	 * Creates a supplier of the given service.
	 *
	 * @param service The service supplied.
	 */
	public TestSupplier(S service) {
		this.service = service;
	}

	@Override
	public S get() {
		gets++;
		return service;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Class<? extends S> getServiceType() {
		return (Class<? extends S>) service.getClass();
	}

}
