package xyz.elvozo.service.binder.source;

import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;

import xyz.elvozo.service.binder.util.ServiceSupplier;

/**
 * An interface representing a source of service implementations, typically used
 * internally by {@link xyz.elvozo.service.binder.strategy.BindingStrategy} to
 * select an implementation.
 * <p>
 * Implementations of this interface are not required to be thread-safe, but
 * they are highly recommended to be, as the source might be accessed by
 * multiple threads concurrently. Therefore, it is strongly recommended that
 * service source implementations and related classes be thread-safe.
 * <p>
 * When implementing a service source, the configured service type should be 
 * respected. Ideally, implementations should not return implementations whose
 * repective service type does not match the configured service type.
 *
 * @param <S> The type of service of which implementations are retrieved.
 */
@NullMarked
public interface ServiceSource<S> {

	/**
	 * Returns a sequential ordered stream of service suppliers that can produce
	 * their services. The service suppliers shall ideally be ordered
	 * consistently and provide their streams lazily as much as possible, as
	 * it improves the overall performance.
	 * <p>
	 * The resultant stream shall provide service suppliers as long as they are
	 * of the service type set for this service source.
	 * <p>
	 * Reusability of the service suppliers between different streams of the
	 * same source is highly recommended, as it leads to an increased overall
	 * performance.
	 *
	 * @return A sequential ordered stream of service suppliers.
	 */
	Stream<ServiceSupplier<S>> stream();
	
}
