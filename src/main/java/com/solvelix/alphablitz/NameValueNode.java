/*
 * Plain binary tree node with a name, two children and an ItemList value.
 */
package com.solvelix.alphablitz;

class NameValueNode {
    String name;
    NameValueNode left;
    NameValueNode right;
    ItemList value;
}
