/*
 * Role codes held as interface fields, which are implicitly public static final; the value 5 is
 * unassigned.
 */
package com.lanberio.type;

public interface RoleType {

    /** 老师 */
    int ROLE_TYPE_TEACHER = 1;
    /** 学生 */
    int ROLE_TYPE_STUDENT = 2;
    /** 助教 */
    int ROLE_TYPE_ASSIST = 4;
    int ROLE_TYPE_SUPERVISOR_1 = 3;
    int ROLE_TYPE_SUPERVISOR_2 = 6;


}
