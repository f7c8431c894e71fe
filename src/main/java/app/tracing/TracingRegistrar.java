/*
 * Rewrites a Firebase component registrar's component list so that each named component is created
 * inside an Android trace section. Components keep their original order; only their factories
 * change.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracingRegistrar implements ComponentRegistrarProcessor {
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        ArrayList components = new ArrayList();
        for(Component component: registrar.getComponents()) {
            String name = component.getName();
            // Components with a null name are added unchanged, with no trace section.
            if(name != null) {
                // component is reassigned below, so the lambda captures this copy and name, both
                // effectively final.
                Component original = component;
                // wrap the factory so every creation runs inside a trace section named after the component
                component = original.withFactory((ComponentContainer container) -> {
                    try {
                        Trace2.beginSection(name);
                        return original.getFactory().create(container);
                    }
                    finally {
                        // Runs even when the factory throws, so every beginSection stays paired
                        // with an endSection.
                        Trace2.endSection();
                    }
                });
            }
            components.add(component);
        }
        return components;
    }
}
