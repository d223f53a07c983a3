/*
 * JPA entity for a musical instrument with a name and image address. It owns a many-to-many link
 * to Gradle through musicinstrument_gradle and sits on the inverse side of Teacher's link.
 * Equality and hash code depend only on the generated id.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * 乐器
 * */
@Entity
@Getter
@Setter
public class Musicinstrument {
        @Id
        @GeneratedValue(strategy = GenerationType.AUTO)
        @Column(name = "id")
        private long musicinstrment_id;//乐器的id
        private String name;//乐器的名称
        /**
         * Loaded eagerly with each instrument; this owning side writes the musicinstrument_gradle
         * rows, and JSON output skips it.
         */
        @ManyToMany(fetch=FetchType.EAGER)
        @JoinTable(name="musicinstrument_gradle",joinColumns = {@JoinColumn(name = "musicinstrment_id")},
                inverseJoinColumns = {@JoinColumn(name = "gradle_id")})
        @JsonIgnore
        private List<Gradle> gradlelist;
        private String imgurl;//乐器图片地址
        @Temporal(TemporalType.TIMESTAMP)
        @UpdateTimestamp
        @JsonIgnore
        private Date updateTime;

        /**
         * Inverse side of Teacher.musicinstrumentList, so a change must be made on the Teacher's
         * list to be stored; it starts empty, not null.
         */
        @ManyToMany(mappedBy = "musicinstrumentList",fetch = FetchType.LAZY)
        @JsonIgnore
        private List<Teacher> teacherList=new ArrayList<>();


        /**
         * Compares only the primitive ids, so two unsaved instances, both with id 0, are equal.
         */
        @Override
        public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Musicinstrument that = (Musicinstrument) o;
                return musicinstrment_id == that.musicinstrment_id;
        }

        @Override
        public int hashCode() {
                return Objects.hash(musicinstrment_id);
        }
}
