package com.capgemini.edge.capgeminiengagement.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

/** Entities read through the app's Moshi: qualifiers and generated adapters as the server data needs them. */
class EntityJsonTest {

    /**
     * The !! makes a null parse fail right here, not at a later assertion.
     */
    private fun <T> parse(json: String, cls: Class<T>): T = APIEntityAdapterFactory.getItemFromJsonObject(json, cls)!!

    @Test
    fun archivedCompanyFlagIsReadAndWrittenAsNumber() {
        // The server sends archived as 1 or 0, and it is read as a boolean.
        val archived = parse("""{"idCompany":"c1","name":"Acme","archived":1}""", Company::class.java)
        assertTrue(archived.isArchived)
        assertFalse(parse("""{"idCompany":"c2","name":"Beta","archived":0}""", Company::class.java).isArchived)
        // Stored companies are written back and read again (preferences), so the flag must survive.
        assertTrue(archived.toJson().contains("\"archived\":1"))
        assertTrue(parse(archived.toJson(), Company::class.java).isArchived)
    }

    @Test
    fun quizKeepsQuestionsOfTheUsersLevelWithTheirAnswers() {
        // The user's level comes from the embedded QuizUserInfo. Question q1 is level 1, so only
        // q2 is expected to remain.
        val quiz = parse("""{"idQuiz":"z","name":"Q","isFinished":0,"status":1,"_embedded":{
            "QuizUserInfo":{"idQuiz":"z","level":2,"status":1},
            "Questions":[{"idQuizQuestion":"q1","level":1},
                         {"idQuizQuestion":"q2","level":2,"Answers":[{"idQuizQuestionAnswer":"a1","answer":"Yes"}]}]}}""",
            Quiz::class.java)
        // An isFinished of 0 reads as false.
        assertEquals(false, quiz.isFinished)
        assertEquals(2, quiz.currentLevel)
        val questions = quiz.questionsInCurrentLevel
        assertEquals(listOf("q2"), questions.map { it.idQuizQuestion })
        assertEquals("Yes", questions[0].answers!![0].answer)
    }

    @Test
    fun agendaDatesAndLeaderboardAreRead() {
        // Dates arrive as "yyyy-MM-dd HH:mm:ss". Text that won't parse becomes null instead of
        // failing the whole entity.
        val agenda = parse("""{"idAgendaEntry":"e1","startDate":"2024-03-05 14:30:00","endDate":"not a date"}""", Agenda::class.java)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2024-03-05 14:30"), agenda.startDate)
        assertEquals(null, agenda.endDate)
        // Both the list and the total are read from inside _embedded.
        val board = APIEntityAdapterFactory.getItemFromEmbeddedJsonObject(
            """{"_embedded":{"leaderboard":[{"idUser":"u1"}],"total":7}}""", QuizLeaderboardList::class.java)
        assertNotNull(board)
        assertEquals(7, board!!.total)
        assertEquals(1, board.leaderBoardList!!.size)
    }
}
