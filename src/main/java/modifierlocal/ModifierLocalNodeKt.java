/*
 * Resolves a modifier local for a node by searching outward. It first walks O() links from the
 * node's own chain, then, for each parent layout node, walks from that chain's o() node. It
 * returns the value from the first ModifierLocalNode whose g() contains the key, or invokes the
 * key's default factory when none does. getModifierLocalMap returns the shared empty map.
 */
package modifierlocal;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalNode;
import androidx.compose.ui.node.NodeChain;
import androidx.compose.ui.node.g_2;

import c1.c0_2;
import c1.d_2;

import kotlin.jvm.internal.Intrinsics;

public abstract class ModifierLocalNodeKt {
    /**
     * Throws IllegalArgumentException when the node's s() fails Q().
     */
    public static final Object modifierLocalValue(ModifierLocalNode modifierLocalNode, ModifierLocal modifierLocal) {
        Intrinsics.checkNotNullParameter(modifierLocal, "<this>");
        if (!modifierLocalNode.s().Q()) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        Modifier.b_2 selfNode = modifierLocalNode.s();
        int localsMask = c0_2.a(32);
        if (!selfNode.Q()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        Modifier.b_2 current = selfNode.O();
        g_2 layoutNode = d_2.h(modifierLocalNode);
        while (layoutNode != null) {
            NodeChain nodeChain = layoutNode.l0();
            // A chain whose l().I() has no bit in localsMask is skipped whole, and the walk moves
            // on to the parent.
            if ((nodeChain.l().I() & localsMask) != 0) {
                while (current != null) {
                    if ((current.M() & localsMask) != 0 && (current instanceof ModifierLocalNode)) {
                        ModifierLocalNode providerNode = (ModifierLocalNode) current;
                        if (providerNode.g().contains(modifierLocal)) {
                            return providerNode.g().get(modifierLocal);
                        }
                    }
                    current = current.O();
                }
            }
            g_2 parent = layoutNode.o0();
            // When there is no parent, current and layoutNode both become null and the loop ends.
            current = (parent == null || (nodeChain = parent.l0()) == null) ? null : nodeChain.o();
            layoutNode = parent;
        }
        // The factory is invoked on every lookup that finds no provider, so each such call may get
        // a fresh default.
        return modifierLocal.getDefaultFactory().invoke();
    }

    public static final ModifierLocalMap getModifierLocalMap(ModifierLocalNode modifierLocalNode) {
        return ModifierLocalEmptyMap.INSTANCE;
    }
}
