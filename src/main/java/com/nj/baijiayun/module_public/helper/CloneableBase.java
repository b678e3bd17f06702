/*
 * Gives subclasses a public clone typed as CloneableBase, built on Object's shallow field copy.
 */
package com.nj.baijiayun.module_public.helper;

public abstract class CloneableBase  implements Cloneable {

    @Override
    public CloneableBase clone() throws CloneNotSupportedException {
        return  (CloneableBase)super.clone();
    }
}
