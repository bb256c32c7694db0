package model;

import app.model.Patient;

/** A row of t_patient_archive: the patient as it was archived, with the time it was archived. */
public class Archive extends Patient {
    public String archiveDateTime;

    public Archive() {
    }

    public Archive(Patient patient) {
        id = patient.id;
        no = patient.no;
        name = patient.name;
        sex = patient.sex;
        age = patient.age;
        ybType = patient.ybType;
        bi = patient.bi;
        bed = patient.bed;
        inDatetime = patient.inDatetime;
        outDatetime = patient.outDatetime;
        status = patient.status;
        zhusu = patient.zhusu;
        memo = patient.memo;
    }
}
