// Stand-in for Registrate's AbstractRegistrate: only what elsatec_core calls.
package com.tterrag.registrate;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
}
