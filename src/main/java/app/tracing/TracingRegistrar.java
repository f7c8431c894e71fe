package app.tracing;

import components.ComponentDefinition;
import components.DependencyContainer;
import components.RegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Components with a null name pass through unwrapped. The finally block ends the section even when
 * the factory throws, keeping begin and end paired on the creating thread.
 */
public class TracingRegistrar implements RegistrarProcessor {
    @Override
    public List process(ComponentRegistrar registrar) {
        ArrayList components = new ArrayList();
        for(ComponentDefinition component: (List<ComponentDefinition>) registrar.getComponents()) {
            String name = component.getName();
            if(name != null) {
                ComponentDefinition original = component;
                // wrap the factory so every creation runs inside a trace section named after the component
                component = original.withFactory((DependencyContainer container) -> {
                    try {
                        Trace2.beginSection(name);
                        return original.getFactory().create(container);
                    }
                    finally {
                        Trace2.endSection();
                    }
                });
            }
            components.add(component);
        }
        return components;
    }
}
