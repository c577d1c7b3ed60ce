package com.zaldator.core.share.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Builds trees out of flat collections.
 */
public class TreeLib {

    /** One element of a tree and its children. */
    public static class TreeNode<T> {
        private final T element;
        private final List<TreeNode<T>> children = new ArrayList<>();

        public TreeNode(T element) {
            this.element = element;
        }

        public T getElement() {
            return element;
        }

        public List<TreeNode<T>> getChildren() {
            return children;
        }
    }

    /**
     * The trees of the elements: isChild(null, e) tells the roots, isChild(p, e) the children of
     * p. Elements keep the collection's order.
     */
    public static <T> Collection<TreeNode<T>> collectionToTrees(Collection<T> elements, BiPredicate<T, T> isChild) {
        List<TreeNode<T>> roots = new ArrayList<>();
        for (T element : elements) {
            // The predicate is called with a null parent, so it must accept null as its first
            // argument.
            if (isChild.test(null, element)) {
                roots.add(build(element, elements, isChild, 0));
            }
        }
        return roots;
    }

    private static <T> TreeNode<T> build(T element, Collection<T> elements, BiPredicate<T, T> isChild, int depth) {
        TreeNode<T> node = new TreeNode<>(element);
        // A chain deeper than the number of elements must revisit some element, so the relation
        // loops.
        if (depth > elements.size()) {
            throw new IllegalArgumentException("the parent relation has a cycle");
        }
        for (T candidate : elements) {
            // Only the same object is skipped. An element that the predicate gives several parents
            // is built once under each of them.
            if (candidate != element && isChild.test(element, candidate)) {
                node.getChildren().add(build(candidate, elements, isChild, depth + 1));
            }
        }
        return node;
    }
}
