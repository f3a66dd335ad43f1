/*
 * Checks the core utility classes by their results. It covers capital-amount text and format
 * checks, LocalCache expiry and map entries, and JSON-based class conversion. It also covers the
 * string converters, random strings, MapBuilder and tree building. The nested beans give
 * ClassTransUtils and TreeUtil simple shapes to work on.
 */
package com.bravaza.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.junit.jupiter.api.Test;

class UtilsTest {

    /**
     * User has name and age so conversion to UserView can show that the extra field is dropped.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class User {
        private String name;
        private Integer age;
    }

    @Data
    public static class UserView {
        private String name;
    }

    /**
     * Node carries its own id and parentId, which TreeUtil uses to fill children.
     */
    @Data
    @AllArgsConstructor
    public static class Node {
        private Integer id;
        private Integer parentId;
        private List<Node> children;
    }

    @Test
    void capitalAmountAndChecks() {
        CapitalAmountUtils utils = new CapitalAmountUtils();
        assertEquals("壹拾贰圆叁角肆分", utils.toHanStr(12.34));
        assertEquals("壹佰圆整", utils.toHanStr(100));
        // 1001.5 shows an empty middle place written once as 零, and no 分 when the cents are zero.
        assertEquals("壹仟零壹圆伍角", utils.toHanStr(1001.5));
        assertEquals("壹万圆整", utils.toHanStr(10000));

        assertTrue(utils.checkMobile("13812345678"));
        assertTrue(utils.checkMobile("19912345678"));
        // A number starting 12 is refused, while the 13 and 19 prefixes pass.
        assertFalse(utils.checkMobile("12812345678"));
        assertTrue(utils.checkPassWord("abc123"));
        // checkPassWord refuses letters alone, while checkPassWordOne accepts abcdef but refuses
        // the three-letter abc.
        assertFalse(utils.checkPassWord("abcdef"));
        assertTrue(utils.checkPassWordOne("abcdef"));
        assertFalse(utils.checkPassWordOne("abc"));
    }

    @Test
    void localCacheKeysExpiryAndMaps() throws InterruptedException {
        LocalCache cache = LocalCache.getInstance();
        // Keys start with utils- because getInstance hands out one shared cache that other code
        // also writes to.
        assertFalse(cache.hasCache("utils-never-set"));
        cache.setCache("utils-k", "v");
        assertTrue(cache.hasCache("utils-k"));
        assertEquals("v", cache.getCache("utils-k"));
        cache.removeCache("utils-k");
        assertFalse(cache.hasCache("utils-k"));
        assertNull(cache.getCache("utils-k"));

        // A 50 ms lifetime and a 100 ms sleep leave a margin so the entry has expired for certain.
        cache.setCache("utils-short", "v", 50);
        assertTrue(cache.hasCache("utils-short"));
        Thread.sleep(100);
        assertNull(cache.getCache("utils-short"));
        assertFalse(cache.hasCache("utils-short"));

        // Map entries sit under an outer key, and asking for a missing outer key gives null rather
        // than failing.
        cache.setMapCache("utils-map", "a", 1);
        assertEquals(1, (int) cache.getMapCache("utils-map", "a"));
        assertTrue(cache.hasMapCache("utils-map", "a"));
        cache.removeMapCache("utils-map", "a");
        assertFalse(cache.hasMapCache("utils-map", "a"));
        assertNull(cache.getMapCache("utils-none", "a"));
    }

    @Test
    void classTransThroughJson() {
        assertEquals("ann", ClassTransUtils.objectToObject(new User("ann", 3), UserView.class).getName());
        assertEquals(Arrays.asList("ann", "bob"), ClassTransUtils.listToList(Arrays.asList(new User("ann", 1), new User("bob", 2)), UserView.class)
                .stream().map(UserView::getName).collect(Collectors.toList()));
        // A null name comes back as an empty string, while age stays the integer 3.
        Map map = ClassTransUtils.objectToMap(new User(null, 3));
        assertEquals("", map.get("name"));
        assertEquals(3, map.get("age"));
    }

    @Test
    void convertersTakeValuesAndGiveNullForEmpty() {
        assertEquals(Arrays.asList(1, 2), new ListConverter<Integer>(Integer.class).convert("[1,2]"));
        assertNull(new ListConverter<Integer>(Integer.class).convert(""));
        // Converters read the string as epoch milliseconds, and empty or blank input gives null.
        assertEquals(new Date(1000), new DateConvert().convert("1000"));
        assertNull(new DateConvert().convert(""));
        // 129600000 ms is 36 hours, noon of 1970-01-02 in UTC, so the local date is the 2nd in
        // most zones.
        assertEquals(LocalDate.of(1970, 1, 2), new LocalDateConvert().convert("129600000"));
        assertNull(new LocalDateConvert().convert(" "));
    }

    @Test
    void randomStringsOfEachAlphabet() {
        assertTrue(RandomUtils.randomString(40).matches("[0-9a-zA-Z]{40}"));
        // A null length falls back to six characters.
        assertTrue(RandomUtils.randomlowString(null).matches("[a-z]{6}"));
        assertTrue(RandomUtils.randomlUpString(40).matches("[A-Z]{40}"));
        assertTrue(RandomUtils.randomlNumString(40).matches("[0-9]{40}"));
    }

    @Test
    void mapBuilderChains() {
        assertEquals(Map.of("a", 1, "b", 2, "c", 3), MapBuilder.of("a", 1).add("b", 2).addAll(Map.of("c", 3)));
    }

    @Test
    void treeLinksChildrenAndKeepsOrphansAsRoots() {
        Node root = new Node(1, null, null);
        Node child = new Node(2, 1, null);
        Node grandChild = new Node(3, 2, null);
        Node secondChild = new Node(4, 1, null);
        Node orphan = new Node(5, 99, null);

        // The input is shuffled so the linking cannot rely on parents coming first.
        List<Node> tree = new TreeUtil().getTree(Arrays.asList(grandChild, root, child, orphan, secondChild));

        // Node 5 names a missing parent 99 and is returned as a root after node 1, keeping input
        // order among the roots.
        assertEquals(Arrays.asList(root, orphan), tree);
        assertEquals(Arrays.asList(child, secondChild), root.getChildren());
        assertEquals(Arrays.asList(grandChild), child.getChildren());
        // A node with no children keeps null rather than an empty list.
        assertNull(orphan.getChildren());
    }
}
