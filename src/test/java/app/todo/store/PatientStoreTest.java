/*
 * Runs the patient-side DAOs against the app's SQLite database under Robolectric. Each test builds
 * its DAOs from the application context and checks results through DAO finders, or through raw SQL
 * from StoreRows where no finder exists. The tests lean on the seeded sample patient with id 1 in
 * bed "701-1", which the status filters and patient tags use. Archive timestamps are written with
 * SQL relative to the current date, so the recent-archive check does not depend on when it runs.
 */
package app.todo.store;

import static app.todo.store.StoreRows.exec;
import static app.todo.store.StoreRows.rows;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.Patient;
import app.model.PatientTag;
import app.model.Tag;
import app.todo.model.Complaint;
import app.todo.model.DiagnosisName;
import model.Archive;

/** The patient side of the store: the sample patient, status filters, archive months, tags and the used counters. */
@RunWith(RobolectricTestRunner.class)
public class PatientStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts a patient named "P" plus the bed, with the given status, and stores the id that
     * insert returns in p.id so later finds and deletes can use it.
     */
    private Patient patient(String bed, int status) {
        Patient p = new Patient();
        p.bed = bed;
        p.name = "P" + bed;
        p.status = status;
        p.id = new PatientDao(context).insert(p);
        return p;
    }

    /**
     * Reduces a list to its beds so the assertions compare order as well as membership.
     */
    private static List<String> beds(List<? extends Patient> patients) {
        return patients.stream().map(p -> p.bed).collect(toList());
    }

    @Test
    public void samplePatientAndStatusFilters() {
        PatientDao dao = new PatientDao(context);
        // Id 1 is the seeded sample row; this test never inserts it.
        Patient sample = dao.findById(1);
        assertEquals("王红（示例）", sample.name);
        assertEquals(3, sample.ybType);
        assertEquals(1, sample.status);
        // 703 goes in before 702, yet every list below returns 702 first, so the lists are not in
        // insertion order.
        patient("703", 3);
        patient("702", 2);
        // Filter 0 returns every patient, whatever its status.
        assertEquals(asList("701-1", "702", "703"), beds(dao.listByStatus(0)));
        // Filter 1 returns 701-1 (status 1) and 702 (status 2) but not 703 (status 3).
        assertEquals(asList("701-1", "702"), beds(dao.listByStatus(1)));
        assertEquals(asList("703"), beds(dao.listByStatus(3)));
        // Filter 2 matches nothing, although 702 has status 2.
        assertTrue(dao.listByStatus(2).isEmpty());
    }

    @Test
    public void archiveKeepsIdAndRestores() {
        PatientDao patients = new PatientDao(context);
        PatientArchiveDao archives = new PatientArchiveDao(context);
        Patient p = patient("705", 3);
        // archived as the patient list does it
        patients.delete(p.id);
        // The Archive is built from p and keeps its id, so the archive row can be found under
        // p.id.
        archives.insert(new Archive(p));
        Archive archived = archives.findById(p.id);
        assertEquals("P705", archived.name);
        // The insert fills the archive time, which the test never sets.
        assertNotNull(archived.archiveDateTime);
        // After the delete, findById still returns an object, but its fields are empty.
        assertNull(patients.findById(p.id).name);
        archives.delete(p.id);
        // Inserting the archived record back returns the original id, so a restore keeps the
        // patient's id.
        assertEquals(p.id, patients.insert(archived));
        assertEquals("P705", patients.findById(p.id).name);
    }

    @Test
    public void archiveMonthQueries() {
        PatientArchiveDao archives = new PatientArchiveDao(context);
        // The ids 10 to 13 are set by hand, and no patient row needs to match them.
        for (long id = 10; id <= 13; id++) {
            Archive a = new Archive();
            a.id = id;
            archives.insert(a);
        }
        // The bound modifier shifts the month; "+1 days" then lands on day 2 at midnight. For
        // example, "+0 months" gives day 2 of this month and "-2 months" gives day 2 of two months
        // back.
        String sql = "UPDATE t_patient_archive SET archive_datetime=datetime('now','start of month',?,'+1 days') WHERE id=?";
        exec(sql, "+0 months", 10);
        exec(sql, "-2 months", 12);
        exec("UPDATE t_patient_archive SET archive_datetime=? WHERE id=?", "2023-05-10 08:00:00", 11);
        exec("UPDATE t_patient_archive SET archive_datetime=? WHERE id=?", "2023-05-20 09:30:00", 13);
        // Only the two rows relative to today count as recent, newest first (10, then 12); the
        // 2023 rows drop out.
        assertEquals(asList(10L, 12L), archives.findRecentArchives().stream().map(a -> a.id).collect(toList()));
        // The month query also returns newest first: 13 (May 20) comes before 11 (May 10).
        assertEquals(asList(13L, 11L), archives.findByArchiveMonth("2023-05").stream().map(a -> a.id).collect(toList()));
    }

    @Test
    public void tagsAndPatientTags() {
        TagDao tags = new TagDao(context);
        PatientTagDao links = new PatientTagDao(context);
        long[] ids = new long[2];
        PatientTag[] linked = new PatientTag[2];
        // Creates two tags, each with counter 1, and links them to patient 1 at positions 0 and 1.
        for (int i = 0; i < 2; i++) {
            Tag tag = new Tag();
            tag.name = "标签" + i;
            tag.usedCounter = 1;
            ids[i] = tags.insert(tag);
            PatientTag pt = new PatientTag();
            pt.patientId = 1;
            pt.tagId = ids[i];
            pt.orderIdx = i;
            links.insert(pt);
            // links.insert fills pt.id; the delete below depends on that id.
            linked[i] = pt;
        }
        Tag first = tags.findById(ids[0]);
        first.usedCounter++;
        // update writes the raised counter, so it is read back as 1 + 1 = 2.
        tags.update(first);
        assertEquals(2, tags.findById(ids[0]).usedCounter);
        // removing the first chip renumbers the rest, as the tags screen does
        links.delete(linked[0].id);
        linked[1].orderIdx = 0;
        links.update(linked[1]);
        // rows joins columns with ",", so only the second tag remains, renumbered to "id,0".
        assertEquals(asList(ids[1] + ",0"), rows("SELECT tag_id, order_idx FROM t_patient_tag WHERE patient_id=?", "1"));
        tags.delete(ids[0]);
        // A deleted tag reads back as null, unlike PatientDao.findById, which returned an empty
        // object.
        assertNull(tags.findById(ids[0]));
    }

    @Test
    public void usedCountersOrderTheSearch() {
        DiagnosisNameDao diagnoses = new DiagnosisNameDao(context);
        DiagnosisName flu = null;
        String[] names = {"上呼吸道感染", "肺炎", "胃炎"};
        for (int i = 0; i < names.length; i++) {
            DiagnosisName d = new DiagnosisName();
            d.name = names[i];
            // The counters become 1, 2 and 3 in name order.
            d.usedCounter = i + 1;
            diagnoses.insert(d);
            if (i == 0) flu = d;
        }
        // Raises the first diagnosis from 1 to 4, the highest.
        flu.usedCounter += 3;
        diagnoses.update(flu);
        // A blank query with limit 2 returns the two highest counters: 4, then 胃炎 at 3.
        assertEquals(asList("上呼吸道感染", "胃炎"), diagnoses.search(2, " ").stream().map(d -> d.name).collect(toList()));
        // Only the two names with 炎 match, and 胃炎 (3) comes before 肺炎 (2).
        assertEquals(asList("胃炎", "肺炎"), diagnoses.search(10, "炎").stream().map(d -> d.name).collect(toList()));

        ComplaintDao complaints = new ComplaintDao(context);
        Complaint cough = new Complaint();
        cough.name = "咳嗽3天";
        // Cough is inserted with its default counter; the insert fills its id, which the update
        // below needs.
        complaints.insert(cough);
        Complaint fever = new Complaint();
        fever.name = "发热1天";
        fever.usedCounter = 1;
        complaints.insert(fever);
        // Raises cough to 2, above fever's 1, so the empty query lists cough first.
        cough.usedCounter = 2;
        complaints.update(cough);
        assertEquals(asList("咳嗽3天", "发热1天"), complaints.search(10, "").stream().map(c -> c.name).collect(toList()));
        // The query "发热" keeps only the fever entry.
        assertEquals(asList("发热1天"), complaints.search(10, "发热").stream().map(c -> c.name).collect(toList()));
    }
}
