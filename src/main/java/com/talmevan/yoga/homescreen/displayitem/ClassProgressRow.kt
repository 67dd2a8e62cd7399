/*
 * Immutable-reference-free holder of stats, class and program for one home-list progress row.
 */
package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.firebase.model.UserProgress
import com.calvora.yogadb.model.YogaClass
import com.calvora.yogadb.model.YogaProgram

class ClassProgressRow(var userStats: UserProgress, var currentClass: YogaClass, var currentProgram: YogaProgram) : AdapterItem
