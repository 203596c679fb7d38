/*
 * Checks that a LazyServiceHolder waits until the first getService call to bind, binds through the
 * given source and strategy, and then reuses the bound service. A counter wrapped around the
 * strategy shows how many binding attempts ran. A failed attempt throws ServiceBindingError and
 * leaves the holder unbound, so the next call runs the strategy again.
 */
package xyz.elvozo.service.binder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import xyz.elvozo.service.binder.source.SpiSource;
import xyz.elvozo.service.binder.source.SpiSourceTest;
import xyz.elvozo.service.binder.strategy.BindingStrategy;
import xyz.elvozo.service.binder.strategy.StreamProcessingBindingStrategy;
import xyz.elvozo.service.binder.util.ServiceSelectors;

class LazyServiceHolderTest {

	@Test
	void bindsOnFirstUseOnlyThroughSourceAndStrategy() {
		// The filter keeps only the supplier whose type is Second, so selectingSingle sees exactly
		// one candidate among the probes that SpiSource finds.
		BindingStrategy<SpiSourceTest.Probe> second = new StreamProcessingBindingStrategy<>(ServiceSelectors.<SpiSourceTest.Probe>selectingSingle()
			.fromFiltered(supplier -> supplier.getServiceType() == SpiSourceTest.Second.class));
		AtomicInteger runs = new AtomicInteger();
		ServiceHolder<SpiSourceTest.Probe> holder = new LazyServiceHolder<>(new SpiSource<>(SpiSourceTest.Probe.class), source -> {
			runs.incrementAndGet();
			return second.selectService(source);
		});
		// Building the holder must not run the strategy yet.
		assertEquals(0, runs.get());

		SpiSourceTest.Probe service = holder.getService();
		assertInstanceOf(SpiSourceTest.Second.class, service);
		// A second call returns the same instance, and the strategy has still run only once.
		assertSame(service, holder.getService());
		assertEquals(1, runs.get());
	}

	@Test
	void failsWhenNothingIsBoundAndTriesAgainLater() {
		AtomicInteger runs = new AtomicInteger();
		// The strategy yields nothing on its first run and "bound" on later runs, so the first
		// getService fails and the second succeeds on the same holder.
		ServiceHolder<String> holder = new LazyServiceHolder<>(Stream::empty,
			source -> runs.incrementAndGet() == 1 ? Optional.empty() : Optional.of("bound"));

		ServiceBindingError error = assertThrows(ServiceBindingError.class, holder::getService);
		assertEquals("Unable to find a suitable service", error.getMessage());
		assertEquals("bound", holder.getService());
	}

}
