/*
 * Checks that StreamProcessingBindingStrategy returns the service of the supplier its selector
 * picks. It falls back to its default service only when the selector picks none, and without a
 * default an empty source gives an empty result.
 */
package xyz.elvozo.service.binder.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import xyz.elvozo.service.binder.TestSupplier;
import xyz.elvozo.service.binder.source.ServiceSource;
import xyz.elvozo.service.binder.util.ServiceSelectors;

class StreamProcessingBindingStrategyTest {

	@Test
	void returnsTheSelectedServiceOverTheDefault() {
		TestSupplier<String> a = new TestSupplier<>("a");
		TestSupplier<String> b = new TestSupplier<>("b");
		ServiceSource<String> source = () -> Stream.of(a, b);

		assertEquals(Optional.of("a"), new StreamProcessingBindingStrategy<>(ServiceSelectors.<String>selectingFirst(), "default").selectService(source));
		// selectingFirst stops at a, so the service of b is never requested.
		assertEquals(0, b.gets);
	}

	@Test
	void fallsBackToTheDefaultOnlyWhenNothingIsSelected() {
		ServiceSource<String> empty = Stream::empty;

		assertEquals(Optional.of("default"), new StreamProcessingBindingStrategy<>(ServiceSelectors.<String>selectingFirst(), "default").selectService(empty));
		assertEquals(Optional.empty(), new StreamProcessingBindingStrategy<>(ServiceSelectors.<String>selectingFirst()).selectService(empty));
	}

}
