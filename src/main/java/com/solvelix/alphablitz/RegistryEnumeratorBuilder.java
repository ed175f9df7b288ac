package com.solvelix.alphablitz;

class RegistryEnumeratorBuilder
{
    public final RegistryEnumeratorBuilder setSource(Registry x)
    {
        this.source = x;
        return this;
    }

    Registry source = null;

    /**
     * Call setSource first. A null source throws NullPointerException here.
     */
    public final RegistryEnumerator init()
    {
        return new RegistryEnumerator().init(
                        source.first()
                );
    }
}
