package xyz.elvozo.service.binder.source;

import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.elvozo.service.binder.ServiceBindingError;
import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * A service source that loads service implementations from the Service Provider
 * Interface (SPI). Only parameterless constructors are allowed for the
 * implementations.
 * <p>
 * The service loader for the declared type is obtained from the context class
 * loader of the current thread.
 * <p>
 * The ability to instantiate the service implementations heavily depend on the
 * {@link ClassLoader} of the class. For instance, if using the Java Platform
 * Module System (JPMS) and this module (elvozo.service.binder) is not able
 * to read the package containing the target implementation, "Accessible"
 * exceptions will be thrown at runtime. This can be fixed by moving the service
 * declaration into the same module as the one using this module. That is,
 * exporting the service and opening the package of it so that elvozo.service.binder
 * can read it.
 * 
 * @param <S> The type of the service implementations.
 */
@NullMarked
public final class SpiSource<S> extends AbstractServiceSource<S> {

	private static final Logger LOGGER = LoggerFactory.getLogger(SpiSource.class);
	
	
	private final ServiceLoader<S> serviceLoader;
	
	/**
	 * Built on the first stream call and then shared by all streams, so each SpiSupplier keeps its
	 * cached service across streams; volatile for the unlocked read in stream.
	 */
	private volatile @Nullable List<ServiceSupplier<S>> serviceSuppliers;

	
	/**
	 * Creates a {@link SpiSource} from the given service type.
	 * <p>
	 * During the initialization, the given type will be added as used by the
	 * module of this library. If JPMS is used and the given service is not
	 * declared as used, a {@link ServiceConfigurationError} may be thrown.
	 *
	 * @param serviceType Type of the service that will be bound.
	 * @throws ServiceBindingError If the {@link ServiceLoader} could not be
	 *     instantiated successfully.
	 * @throws SecurityException If the creation of the service loader raised a
	 *     security exception.
	 */
	public SpiSource(Class<S> serviceType) {
		super(serviceType);
		
		// Ensuring that the service type of this source is used by this module
		setUses(serviceType);
		// Creating a service loader
		serviceLoader = createServiceLoader(serviceType);
	}


	private static <S> ServiceLoader<S> createServiceLoader(Class<S> serviceType) {
		try {
			// A null context class loader makes ServiceLoader fall back to the system class
			// loader.
			return ServiceLoader.load(serviceType, getClassLoader());
		} catch (ServiceConfigurationError error) {
			LOGGER.error("Failed to create service loader for type {}", serviceType.getName());
			throw new ServiceBindingError("Failed to create service loader", error);
		}
	}
	
	private static @Nullable ClassLoader getClassLoader() {
		return Thread.currentThread().getContextClassLoader();
	}

	private static void setUses(Class<?> serviceType) {
		// ServiceLoader.load requires the calling module to use the service type; canUse is
		// already true for unnamed and automatic modules, so addUses is reached only for a named
		// module.
		Module module = SpiSource.class.getModule();
		if (!module.canUse(serviceType)) {
			module.addUses(serviceType);
		}
	}


	@Override
	public Stream<ServiceSupplier<S>> stream() {
		if (serviceSuppliers == null) {
			initServiceSuppliers();
		}
		return serviceSuppliers.stream();
	}

	private synchronized void initServiceSuppliers() {

		// Double-check if service suppliers is still null. It could have been initialized by different thread in the meantime.
		if (serviceSuppliers == null) {
			// Using provider stream to respect the priority declared. Then, also providers are mapped into suppliers
			serviceSuppliers = serviceLoader.stream().map(provider -> new SpiSupplier(provider)).collect(Collectors.toUnmodifiableList());
		}
	}


	/**
	 * An implementation of {@link ServiceSupplier} that holds the provider from
	 * which the service can be obtained. The service is lazy-loaded. If
	 * {@link ServiceSupplier#get()} is never invoked, then the service is never
	 * instantiated.
	 * <p>
	 * This implementation ensures consistent behavior of the suppliers given by
	 * the enclosing class. That is, suppliers will return the same service
	 * instances when {@link #get()} is invoked.
	 */
	private final class SpiSupplier implements ServiceSupplier<S> {

		private static final Logger LOGGER = LoggerFactory.getLogger(SpiSource.SpiSupplier.class);

		private final ServiceLoader.Provider<S> provider;

		private volatile @Nullable S service;

		private SpiSupplier(ServiceLoader.Provider<S> provider) {
			this.provider = Objects.requireNonNull(provider, "Provider must not be null");
		}

		@Override
		public S get() {
			if (service == null) {
				initService();
			}
			return service;
		}

		/**
		 * A failed instantiation leaves service null, so a later get retries provider.get.
		 */
		private synchronized void initService() {

			// Double-check if service is still null. It could have been initialized by different thread in the meantime.
			if (service == null) {
				try {
					service = provider.get();
				} catch (ServiceConfigurationError error) {
					// Service is still null here, so getServiceType returns provider.type() and
					// the log names the implementation class.
					LOGGER.error("Failed to instantiate implementation {} as service {}", getServiceType().getName(), serviceType().getName());
					throw new ServiceBindingError("Failed to instantiate class " + getServiceType().getName(), error);
				}
			}
		}


		@Override
		public Class<? extends S> getServiceType() {

			// Double-check if service is still null. It could have been initialized by different thread in the meantime.
			if (service == null) {
				// Locks on the same monitor as initService, so the provider type is returned only
				// while no service has been stored.
				synchronized (this) {
					if (service == null) {
						// If the provider has not been initialized, it provides the type itself
						return provider.type();
					}
				}
			}

			// asSubclass throws ClassCastException if the loaded instance is not of the configured
			// service type.
			return service.getClass().asSubclass(serviceType());
		}
		
	}

}
