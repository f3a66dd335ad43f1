/*
 * Runs the HT query helper against a real Spring context. It covers HQL and native lookups, paging
 * with totals, QP searches, updates, saves, deletes, the entity cache and restart. It also covers
 * the BaseDao repository, ID uniqueness and entity scanning. Each test starts from the rows ann
 * 30, bob 20 and cid 40, which seed lays down again. Writes go through tx so each commits on its
 * own, while reads call ht directly.
 */
package com.bravaza.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaza.core.ht.HT;
import com.bravaza.core.ht.THT;
import com.bravaza.core.ht.pojo.QP;
import com.bravaza.core.id.XFrameIdConfig;
import com.bravaza.core.model.PageData;
import com.bravaza.core.model.PageQuery;
import com.bravaza.other.Extra;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class XFrameHtTest {
    @Autowired
    HT ht;
    @Autowired
    PersonDao personDao;
    @Autowired
    SessionFactory sessionFactory;
    @Autowired
    TransactionTemplate transactionTemplate;

    /**
     * Runs the work in one TransactionTemplate transaction and returns its result, so the change
     * is committed before the next line reads it.
     */
    private <T> T tx(Supplier<T> work) {
        return transactionTemplate.execute(status -> work.get());
    }

    private static List<Object> names(List<?> rows) {
        // Rows are either Person entities or maps from native SQL, and both are reduced to the
        // name so lists can be compared.
        return rows.stream().map(r -> r instanceof Person ? ((Person) r).getName() : ((Map<?, ?>) r).get("name")).collect(Collectors.toList());
    }

    @BeforeEach
    void seed() {
        // Clearing with native SQL first keeps rows left by earlier tests out of the counts.
        tx(() -> ht.executeBySql("delete from person"));
        // List.of only gathers the three saves into one value for the Supplier.
        tx(() -> List.of(ht.doSave(new Person("ann", 30)), ht.doSave(new Person("bob", 20)), ht.doSave(new Person("cid", 40))));
    }

    @Test
    void hqlFindOneNumberAndPageWithTotal() {
        // Ages above 25 ordered by age give ann and then cid.
        assertEquals(List.of("ann", "cid"), names(ht.find("from Person p where p.age > :age order by p.age", Map.of("age", 25))));
        assertEquals(List.of("bob"), names(ht.findByHql("from Person p where p.age < ?0", 25)));
        assertEquals("cid", ht.<Person>findOne("from Person p where p.age = ?0", 40).getName());
        assertEquals(90, ht.getNumber("select sum(p.age) from Person p").intValue());
        assertEquals(2, ht.fetchCount("select count(p) from Person p where p.age >= :age", Map.of("age", 30)));
        // find(2, 1, ...) is page 2 of size 1, which is the second name in alphabetical order,
        // bob.
        assertEquals(List.of("bob"), names(ht.find(2, 1, "from Person p order by p.name", Collections.emptyMap())));

        // Page 2 of size 2 by name holds only cid, while the total still counts all 3 rows.
        PageData<Person> page = ht.findPage(2, 2, "from Person p where p.age > ?0 order by p.name", 1);
        assertEquals(3, page.getTotal());
        assertEquals(List.of("cid"), names(page.getList()));
    }

    @Test
    void nativeSqlToMapsAndEntitiesWithPaging() {
        // Without an entity class, native rows come back as maps keyed by column; ages under 35
        // give bob and then ann.
        assertEquals(List.of("bob", "ann"), names(ht.findBySql("select name from person where age < ?0 order by age", 35)));
        assertEquals(List.of("cid"), names(ht.findBySql(Person.class, "select * from person where name = :n", Map.of("n", "cid"))));
        assertEquals(List.of("bob"), names(ht.findBySql(2, 1, "select name from person order by name", Collections.emptyMap())));
        assertEquals("ann", ((Map<?, ?>) ht.findOneBySql("select name from person where age = ?0", 30)).get("name"));
        assertEquals(3, ht.fetchCountBySql("select count(*) from person"));

        // Page 1 of size 2 by age descending gives cid 40 and ann 30.
        PageData<Person> page = ht.findPageBySql(Person.class, 1, 2, "select * from person order by age desc");
        assertEquals(3, page.getTotal());
        assertEquals(List.of("cid", "ann"), names(page.getList()));
        // All rows ordered by age are bob, ann and cid, so page 2 of size 2 holds only cid.
        PageData<Map<String, Object>> maps = ht.findPageBySql(2, 2, "select name from person where age > :a order by age", Map.of("a", 0));
        assertEquals(3, maps.getTotal());
        assertEquals(List.of("cid"), names(maps.getList()));
    }

    @Test
    void qpSearchAndSearchBySqlIntoPageData() {
        PageQuery pageQuery = new PageQuery();
        pageQuery.setPageSize(1);
        pageQuery.setSort("p.age");
        // isAsc is left null, which orders descending, so page 1 of size 1 holds cid, the older of
        // the two over 25.
        PageData<Person> page = ht.search(pageQuery, new QP("Person p").greater("p.age", 25).orderBy(pageQuery));
        assertEquals(2, page.getTotal());
        assertEquals(List.of("cid"), names(page.getList()));

        // QP on a table name with searchBySql gives maps, and the in list picks ann and bob in
        // ascending order.
        PageData<?> maps = ht.searchBySql(1, 10, new QP("person t").select("t.name").in("t.name", List.of("ann", "bob")).asc("t.name"));
        assertEquals(2, maps.getTotal());
        assertEquals(List.of("ann", "bob"), names(maps.getList()));
        assertEquals(List.of("bob"), names(ht.search(new QP("Person p").eq("p.name", "bob"))));
    }

    @Test
    void executeAndExecuteBySqlUpdateRows() {
        // execute returns the count of changed rows, here only ann.
        assertEquals(1, (int) tx(() -> ht.execute("update Person p set p.age = :age where p.name = :name", Map.of("age", 31, "name", "ann"))));
        // ann is now 31 and cid is 40, so both pass the filter and rise to 32 and 41.
        assertEquals(2, (int) tx(() -> ht.executeBySql("update person set age = age + 1 where age > ?0", 30)));
        assertEquals(List.of("bob", "ann", "cid"), names(ht.find("from Person p where p.age in (20, 32, 41) order by p.age", Collections.emptyMap())));
    }

    @Test
    void doSaveInsertsThenUpdatesAndDeleteRemoves() {
        Person dan = tx(() -> ht.doSave(new Person("dan", 50)));
        // 36 characters is the length of a hyphenated UUID from the uuid2 generator on BaseEntity.
        assertEquals(36, dan.getId().length());
        dan.setAge(51);
        // Saving an entity that already has an id updates it, so the count below stays at four.
        tx(() -> ht.doSave(dan));
        assertEquals(51, ht.findOne(Person.class, dan.getId()).getAge());
        assertEquals(4, ht.findAll(Person.class).size());

        tx(() -> {
            ht.delete(Person.class, dan.getId());
            return null;
        });
        assertNull(ht.findOne(Person.class, dan.getId()));
        // A THT built on the same SessionFactory sees the same committed rows.
        assertEquals(3, new THT(sessionFactory).findAll(Person.class).size());
    }

    @Test
    void cacheAnswersUntilEvicted() {
        // The row is saved through the cache and then removed with SQL that bypasses the cache.
        Person eve = ht.saveWithCache(new Person("eve", 60));
        tx(() -> ht.executeBySql("delete from person where name = 'eve'"));
        // The cached copy still answers after its row is gone.
        assertEquals("eve", ht.getByIdWithCache(Person.class, eve.getId()).getName());
        // The same id asked for as Extra gives null, so the entity class takes part in the lookup.
        assertNull(ht.getByIdWithCache(Extra.class, eve.getId()));

        Person fay = ht.saveWithCache(new Person("fay", 61));
        // Both nulls below show that the entry has left the cache and the row has left the table.
        ht.deleteWithCache(Person.class, fay.getId());
        assertNull(ht.getByIdWithCache(Person.class, fay.getId()));
        assertNull(ht.findOne(Person.class, fay.getId()));
    }

    @Test
    void restartKeepsWhatCameBeforeIt() {
        transactionTemplate.executeWithoutResult(status -> {
            ht.doSave(new Person("kept", 1));
            // The test expects what was saved before restart to survive the rollback set below,
            // and the later save to be lost.
            ht.restart();
            ht.doSave(new Person("lost", 2));
            status.setRollbackOnly();
        });
        // Only the two rows saved in this test are aged under 10.
        assertEquals(List.of("kept"), names(ht.findByHql("from Person p where p.age < ?0", 10)));
    }

    @Test
    void baseDaoRepositorySavesAndReads() {
        Person gus = personDao.save(new Person("gus", 70));
        assertEquals("gus", personDao.findById(gus.getId()).orElseThrow().getName());
        // The three seeded rows plus gus make four.
        assertEquals(4, personDao.count());
    }

    @Test
    void idsAreUniqueAcrossCalls() {
        Set<Long> ids = new HashSet<>();
        Set<String> xFrameIds = new HashSet<>();
        // 20000 calls must give 20000 distinct values in each set, so no ID repeats under rapid
        // calls.
        for (int i = 0; i < 20000; i++) {
            ids.add(XFrameIdConfig.nextId());
            xFrameIds.add(XFrameIdConfig.nextXFrameId());
        }
        assertEquals(20000, ids.size());
        assertEquals(20000, xFrameIds.size());
        String id = XFrameIdConfig.nextXFrameId();
        // The pattern is 17 timestamp digits, the data-center part 01, and a four-digit sequence.
        assertTrue(id.matches("\\d{17}01\\d{4}"), id);
    }

    @Test
    void scanPackagesSettingAddsEntities() {
        // Extra sits in com.bravaza.other, outside TestApplication's package, so saving it shows
        // the extra scan path was mapped.
        Extra extra = tx(() -> ht.doSave(new Extra()));
        assertEquals(1, ht.findAll(Extra.class).size());
        assertEquals(extra.getId(), ht.findOne(Extra.class, extra.getId()).getId());
    }
}
