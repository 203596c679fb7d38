package xyz.elvozo.service.binder;

import java.util.Objects;
import java.util.Optional;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.elvozo.service.binder.source.ServiceSource;
import xyz.elvozo.service.binder.strategy.BindingStrategy;

/**
 * An implementation of {@link ServiceHolder} that instantiates the service lazily.
 *
 * @param <S> The type of the service.
 */
@NullMarked
public final class LazyServiceHolder<S> implements ServiceHolder<S> {

	private static final Logger LOGGER = LoggerFactory.getLogger(LazyServiceHolder.class);

	private final ServiceSource<S> serviceSource;
	private final BindingStrategy<S> bindingStrategy;
	
	/**
	 * Volatile so the unlocked read in getService sees a fully published instance; null means not
	 * yet bound.
	 */
	private volatile @Nullable S service = null;

	
	/**
	 * Creates a {@link LazyServiceHolder} from the given service source and binding strategy.
	 *
	 * @param serviceSource The source of the services.
	 * @param bindingStrategy The binding strategy to use.
	 */
	public LazyServiceHolder(ServiceSource<S> serviceSource, BindingStrategy<S> bindingStrategy) {
		this.serviceSource = Objects.requireNonNull(serviceSource, "Service source must not be null");
		this.bindingStrategy = Objects.requireNonNull(bindingStrategy, "Binding strategy must not be null");
	}

	@Override
	public S getService() {
		// Fast path: once the service is set, no lock is taken.
		if (service == null) {
			initService();
		}
		return service;
	}

	/**
	 * Synchronized so the strategy runs at most once per successful binding; on failure nothing is
	 * stored, so the next call retries.
	 */
	private synchronized void initService() {

		// Double-check if service is still null. It could have been initialized by different thread in the meantime.
		if (service == null) {
			Optional<S> optionalService = bindingStrategy.selectService(serviceSource);
			if (optionalService.isEmpty()) {
				throw new ServiceBindingError("Unable to find a suitable service");
			}

			service = optionalService.get();
			LOGGER.info("The service was successfully instantiated: {}", service.getClass().getName());
		}
	}

}
