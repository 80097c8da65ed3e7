/*
 * Declares the service-level component, which attaches dependencies to services through
 * ServiceCallback.
 */
package com.valmerix;

import com.valmerix.service.ServiceCallback;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseServiceComponent implements ServiceCallback, ServiceComponent, GeneratedComponent {
}
