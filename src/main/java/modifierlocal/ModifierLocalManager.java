/*
 * Batches modifier-local changes and later finds the consumer nodes they affect. addProvider,
 * trackProvider and addConsumer hand a node and its key to paired collections, then
 * scheduleInvalidation gives one invalidate callback to the owner. The scheduled flag stops
 * repeated additions from queuing more than one callback. invalidate starts a collectConsumers
 * search from every recorded consumer's chain and from every recorded provider, gathering matches
 * into one set. It then resets the collections and calls m0 once on each gathered node.
 */
package modifierlocal;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalConsumer;
import androidx.compose.ui.modifier.ModifierLocalNode;
import androidx.compose.ui.node.Owner;
import androidx.compose.ui.node.a_2;
import androidx.compose.ui.node.g_2;

import a0.f_2;

import c1.c0_2;
import c1.d_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ModifierLocalManager {
    /**
     * consumerKeys at index i is the key for consumerNodes at index i, and providerKeys pairs with
     * providerNodes the same way; invalidate relies on this shared indexing.
     */
    private final f_2 consumerKeys;
    private final f_2 consumerNodes;
    private final Owner owner;
    private final f_2 providerKeys;
    private final f_2 providerNodes;
    /**
     * True from the first scheduleInvalidation until invalidate starts.
     */
    private boolean scheduled;

    public ModifierLocalManager(Owner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.owner = owner;
        this.providerNodes = new f_2(new a_2[16], 0);
        this.providerKeys = new f_2(new ModifierLocal[16], 0);
        this.consumerNodes = new f_2(new g_2[16], 0);
        this.consumerKeys = new f_2(new ModifierLocal[16], 0);
    }

    /**
     * Adds to set each a_2 node in the search whose f0() is a ModifierLocalConsumer and whose g0()
     * contains the key. root's node must pass Q(), otherwise IllegalStateException is thrown.
     */
    private final void collectConsumers(Modifier.b_2 root, ModifierLocal modifierLocal, Set set) {
        // A branch is scanned only when its I() bits overlap localsMask, and a node in it is
        // examined only when its M() bits do.
        int localsMask = c0_2.a(32);
        if (!root.s().Q()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        f_2 stack = new f_2(new Modifier.b_2[16], 0);
        Modifier.b_2 firstChild = root.s().J();
        // With no J() child the search starts from d_2.a applied to root's node; otherwise it
        // starts from that child.
        if (firstChild == null) {
            d_2.a(stack, root.s());
        } else {
            stack.b(firstChild);
        }
        branches:
        while (stack.p()) {
            Modifier.b_2 branch = (Modifier.b_2) stack.u(stack.m() - 1);
            if ((branch.I() & localsMask) != 0) {
                // Walks the branch through successive J() links until null.
                for (Modifier.b_2 current = branch; current != null; current = current.J()) {
                    if ((current.M() & localsMask) != 0) {
                        boolean keepSearching;
                        if (current instanceof ModifierLocalNode) {
                            ModifierLocalNode modifierLocalNode = (ModifierLocalNode) current;
                            if (modifierLocalNode instanceof a_2) {
                                a_2 compatNode = (a_2) modifierLocalNode;
                                // Only a_2 nodes can be collected, and only when both tests pass:
                                // a consumer element whose g0() lacks the key is not added.
                                if ((compatNode.f0() instanceof ModifierLocalConsumer) && compatNode.g0().contains(modifierLocal)) {
                                    set.add(modifierLocalNode);
                                }
                            }
                            // Any ModifierLocalNode whose g() contains the key ends the branch,
                            // and it is added first if it also qualifies as a consumer. Nodes that
                            // are not ModifierLocalNodes never end it.
                            keepSearching = !modifierLocalNode.g().contains(modifierLocal);
                        } else {
                            keepSearching = true;
                        }
                        if (!keepSearching) {
                            // a node providing the same key shadows the rest of this branch
                            continue branches;
                        }
                    }
                }
            }
            // Reached only when the branch was not cut short, because a shadowed branch jumps
            // straight back to the loop test.
            d_2.a(stack, branch);
        }
    }

    /**
     * Idempotent until invalidate resets the flag. For example, three addConsumer calls before the
     * callback runs still pass only one InvalidateLambda to owner.v.
     */
    public final void scheduleInvalidation() {
        if (this.scheduled) {
            return;
        }
        this.scheduled = true;
        final class InvalidateLambda extends Lambda implements Function0 {
            InvalidateLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                invokeInvalidate();
                return Unit.INSTANCE;
            }

            public final void invokeInvalidate() {
                ModifierLocalManager.this.invalidate();
            }
        }
        this.owner.v(new InvalidateLambda());
    }

    /**
     * Records a provider whose key changed; trackProvider has the same effect.
     */
    public final void addProvider(a_2 node, ModifierLocal key) {
        Intrinsics.checkNotNullParameter(node, "node");
        Intrinsics.checkNotNullParameter(key, "key");
        this.providerNodes.b(node);
        this.providerKeys.b(key);
        scheduleInvalidation();
    }

    public final void addConsumer(a_2 node, ModifierLocal key) {
        Intrinsics.checkNotNullParameter(node, "node");
        Intrinsics.checkNotNullParameter(key, "key");
        this.consumerNodes.b(d_2.h(node));
        this.consumerKeys.b(key);
        scheduleInvalidation();
    }

    /**
     * Runs as the scheduled callback.
     */
    public final void invalidate() {
        // Reset first so that a later addition can schedule another pass.
        this.scheduled = false;
        // A set, so a node reached from several consumers or providers gets m0() called only once.
        HashSet hashSet = new HashSet();
        f_2 consumers = this.consumerNodes;
        int consumerCount = consumers.m();
        if (consumerCount > 0) {
            Object[] consumerContent = consumers.l();
            int consumerIndex = 0;
            do {
                // The search starts from l0().l() of the consumer's layout node and is skipped
                // when that node fails Q().
                g_2 layoutNode = (g_2) consumerContent[consumerIndex];
                ModifierLocal key = (ModifierLocal) this.consumerKeys.l()[consumerIndex];
                if (layoutNode.l0().l().Q()) {
                    collectConsumers(layoutNode.l0().l(), key, hashSet);
                }
                consumerIndex++;
            } while (consumerIndex < consumerCount);
        }
        this.consumerNodes.g();
        this.consumerKeys.g();
        f_2 providers = this.providerNodes;
        int providerCount = providers.m();
        if (providerCount > 0) {
            Object[] providerContent = providers.l();
            int providerIndex = 0;
            do {
                a_2 providerNode = (a_2) providerContent[providerIndex];
                ModifierLocal key2 = (ModifierLocal) this.providerKeys.l()[providerIndex];
                // Providers are searched starting from the provider node itself, and only when it
                // passes Q().
                if (providerNode.Q()) {
                    collectConsumers(providerNode, key2, hashSet);
                }
                providerIndex++;
            } while (providerIndex < providerCount);
        }
        this.providerNodes.g();
        this.providerKeys.g();
        // m0() runs only after both passes, once per collected node, in HashSet iteration order,
        // which is unspecified.
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            ((a_2) it.next()).m0();
        }
    }

    public final void trackProvider(a_2 node, ModifierLocal key) {
        Intrinsics.checkNotNullParameter(node, "node");
        Intrinsics.checkNotNullParameter(key, "key");
        this.providerNodes.b(node);
        this.providerKeys.b(key);
        scheduleInvalidation();
    }
}
