/**
 * The module containing the library.
 *
 */
module elvozo.service.binder {
	
	// Logging API used to report loaded services and loader failures.
	requires org.slf4j;
	
	// Supplies the NullMarked and Nullable nullness annotations.
	requires org.jspecify;

	
	exports xyz.elvozo.service.binder;
	
	exports xyz.elvozo.service.binder.comparator;
	
	exports xyz.elvozo.service.binder.filter;

	exports xyz.elvozo.service.binder.source;
	
	exports xyz.elvozo.service.binder.strategy;

	exports xyz.elvozo.service.binder.util;
	
}
